/*
 * Opens an AddressEditDialog prefilled with the elevator's bus value when tapped, and wires its
 * confirm to HcrcAddressClickListener.
 */
package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class HcrcButtonClickListener implements View.OnClickListener {
    final DeviceFragment host;

    HcrcButtonClickListener(DeviceFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Prefilled with the current HCRC address; HcrcAddressClickListener handles the confirm.
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.elevator.getBus());
        dialog.setConfirmListener(new HcrcAddressClickListener(this, dialog));
        // Nothing is shown unless the host's context is an AppCompatActivity, whose support
        // fragment manager hosts the dialog.
        if (host.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) host.context).getSupportFragmentManager(), "test");
        }
    }
}
