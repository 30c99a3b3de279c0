package com.ixnovan.smartkey;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the floor grid only while "all floors" is unchecked and the key has floors to choose.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final GuestFragment owner;

    CheckedChangeListener(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked || owner.floorAdapter == null) {
            owner.floorSelector.setVisibility(View.GONE);
        } else {
            owner.floorSelector.setVisibility(View.VISIBLE);
        }
    }
}
