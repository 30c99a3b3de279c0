/*
 * Turns a bottom-navigation selection into a fragment tag and asks MainActivity to show that
 * fragment. Returning true marks the tapped item as selected.
 */
package com.ixnovan.smartkey;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    BottomNavListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        String tag;

        if (itemId == MainActivity.MENU_UNLOCK_CODE_ID) {
            tag = "FragmentQr";
        } else if (itemId == MainActivity.MENU_KEYS_ID) {
            tag = "FragmentKey";
        } else if (itemId == MainActivity.MENU_GUEST_ID) {
            tag = "FragmentGuest";
        } else if (itemId == MainActivity.MENU_MANAGE_ID) {
            tag = "FragmentManage";
        } else {
            // An id that matches none of the four menu constants returns false, so no fragment is
            // shown and the item is not marked as selected.
            return false;
        }

        activity.showFragment(tag);
        return true;
    }
}
