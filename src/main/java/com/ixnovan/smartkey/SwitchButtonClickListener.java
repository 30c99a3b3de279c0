/*
 * Toggles the default key's device id in the fragment's expandedFloors and sets the button label
 * to match. It then saves the state with saveFloorStatus and refreshes the pager adapter so the
 * pages rebuild. When there is no default key, a click does nothing.
 */
package com.ixnovan.smartkey;

import android.view.View;

class SwitchButtonClickListener implements View.OnClickListener {
    final QrPagerFragment fragment;

    SwitchButtonClickListener(QrPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        KeyInfo ki = DataRefresher
                .getInstance(fragment.getContext())
                .getDefaultKey();
        if (ki == null) {
            return;
        }

        if (fragment.expandedFloors.contains(ki.getDeviceId())) {
            fragment.expandedFloors.remove(ki.getDeviceId());
            // The label names the mode the next click will switch to.
            fragment.mSwitchButton.setText(R.string.switch_to_floor_list);
        } else {
            fragment.expandedFloors.add(ki.getDeviceId());
            fragment.mSwitchButton.setText(R.string.switch_to_unlock);
        }

        fragment.saveFloorStatus();
        // The pager may not have an adapter yet; the saved state still holds.
        if (fragment.mViewPager.getAdapter() != null) {
            fragment.mViewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
