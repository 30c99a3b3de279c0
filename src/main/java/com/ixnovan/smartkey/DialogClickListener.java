package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Opens the address dialog for the elevator's UP address; ConfirmRemoveListener writes the
 * confirmed value back.
 */
class DialogClickListener implements View.OnClickListener {
    final DeviceFragment host;

    DialogClickListener(DeviceFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.elevator.getChannel());
        dialog.setConfirmListener(new ConfirmRemoveListener(this, dialog));
        if (host.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) host.context).getSupportFragmentManager(), "test");
        }
    }
}
