/*
 * Opens an AddressEditDialog prefilled with the elevator's CRC address when tapped, and wires its
 * confirm to CrcAddressClickListener, which gets this listener and the dialog.
 */
package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class CrcButtonClickListener implements View.OnClickListener {
    final DeviceFragment host;

    CrcButtonClickListener(DeviceFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Prefilled with the current CRC address; CrcAddressClickListener handles the confirm.
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.elevator.getAddress());
        dialog.setConfirmListener(new CrcAddressClickListener(this, dialog));
        // With any other kind of context the dialog is built but never shown, so the tap does
        // nothing.
        if (host.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) host.context).getSupportFragmentManager(), "test");
        }
    }
}
