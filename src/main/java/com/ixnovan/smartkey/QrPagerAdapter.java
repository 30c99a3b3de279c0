package com.ixnovan.smartkey;

import android.os.Parcelable;
import android.support.v4.app.A;
import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.util.Log;

import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;

/**
 * Pager with one page per login session key. The count and every page are read fresh from
 * SessionManager on each call.
 */
class QrPagerAdapter extends A {
    @Override
    public Fragment c(int position) {
        SessionManager manager = SessionManager.getInstance(fragment.l());
        ArrayList<LoginSession> loginSessions = manager.getKeys();
        // A position past the last key gets a blank Fragment instead of failing.
        if (position >= loginSessions.size()) {
            return new Fragment();
        }
        LoginSession loginSession = loginSessions.get(position);
        // Only type 0 keys can show the floor panel, and only when expanded in the fragment,
        // enabled and not expired. Every other case, including a missing user key, gets a
        // PanelRefresher.
        if (loginSession.getType() == 0) {
            SmartKeyDbHelper db = SmartKeyDbHelper.getInstance(fragment.l());
            CommunityFloors communityFloors = db.getUserKey(loginSession.getDeviceId());

            if (communityFloors == null) {
                Log.e("QrPagerFragment", "getItem: userKey is null");
                return PanelRefresher.newInstance(position, false);
            } else if (fragment.expandedFloors.contains(loginSession.getDeviceId())
                    && communityFloors.isEnabled() && !communityFloors.isExpired()) {
                return FloorPanelFragment.newInstance(position);
            }
        }
        return PanelRefresher.newInstance(position, false);
    }

    @Override
    public int a(Object object)
    {
        // no fixed position, so pages are rebuilt on every data change
        return -2;
    }

    @Override
    public int a() {
        return SessionManager.getInstance(fragment.l()).getKeys().size();
    }

    @Override
    public void a(Parcelable parcelable, ClassLoader classLoader) {

    }

    final QrPagerFragment fragment;
    QrPagerAdapter(QrPagerFragment fragment, p fm) {
        super(fm);
        this.fragment = fragment;
    }
}
