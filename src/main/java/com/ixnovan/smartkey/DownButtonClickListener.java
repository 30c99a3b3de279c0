package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class DownButtonClickListener implements View.OnClickListener {
    final DeviceFragment fragment;

    DownButtonClickListener(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AddressEditDialog dialog = AddressEditDialog.newInstance(fragment.elevator.getDelay());
        dialog.setConfirmListener(new DownAddressClickListener(this, dialog));
        if (fragment.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) fragment.context).getSupportFragmentManager(), "test");
        }
    }
}
