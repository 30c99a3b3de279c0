/*
 * ViewPager adapter with one page per key from DataRefresher. For keys of type 0 whose
 * CommunityFloors record exists, the page is a FloorPanelFragment when that key's device id is in
 * the fragment's expandedFloors, the record is multi-floor and it has not expired. All other keys
 * get a PanelRefresher page. Every page is dropped and rebuilt on each data change, and saved page
 * state is not restored.
 */
package com.ixnovan.smartkey;

import android.os.Parcelable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.ixnovan.smartkey.database.CommunityFloors;
import com.ixnovan.smartkey.database.SmartKeyDbHelper;

import java.util.ArrayList;

class QrPagerAdapter extends FragmentStatePagerAdapter {
    @Override
    public Fragment getItem(int position) {
        DataRefresher manager = DataRefresher.getInstance(fragment.getContext());
        ArrayList<KeyInfo> loginSessions = manager.getKeys();
        // The key list is read fresh on each call and can be shorter than the position asked for;
        // such positions get a blank Fragment.
        if (position >= loginSessions.size()) {
            return new Fragment();
        }
        KeyInfo loginSession = loginSessions.get(position);
        if (loginSession.getType() == 0) {
            SmartKeyDbHelper db = SmartKeyDbHelper.getInstance(fragment.getContext());
            CommunityFloors communityFloors = db.getUserKey(loginSession.getDeviceId());

            if (communityFloors == null) {
                Log.e("QrPagerFragment", "getItem: userKey is null");
                return PanelRefresher.newInstance(position, false);
            } else if (fragment.expandedFloors.contains(loginSession.getDeviceId())
                    && communityFloors.isMultiFloor() && !communityFloors.isExpired()) {
                return FloorPanelFragment.newInstance(position);
            }
        }
        return PanelRefresher.newInstance(position, false);
    }

    /**
     * -2 is PagerAdapter.POSITION_NONE, which makes notifyDataSetChanged recreate every page.
     */
    @Override
    public int getItemPosition(Object object)
    {
        // no fixed position, so pages are rebuilt on every data change
        return -2;
    }

    @Override
    public int getCount() {
        return DataRefresher.getInstance(fragment.getContext()).getKeys().size();
    }

    /**
     * Left empty without calling super, so FragmentStatePagerAdapter does not restore saved
     * fragments and pages come from getItem instead.
     */
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    final QrPagerFragment fragment;
    QrPagerAdapter(QrPagerFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }
}
