package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Opens the address dialog for the elevator's UP address; UpAddressClickListener writes the
 * confirmed value back.
 */
class UpButtonClickListener implements View.OnClickListener {
    final DeviceFragment host;

    UpButtonClickListener(DeviceFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.elevator.getChannel());
        dialog.setConfirmListener(new UpAddressClickListener(this, dialog));
        if (host.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) host.context).getSupportFragmentManager(), "test");
        }
    }
}
