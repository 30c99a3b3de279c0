package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class HostShowDialogClickListener implements View.OnClickListener {
    final DeviceFragment host;

    HostShowDialogClickListener(DeviceFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Prefilled with the current host address; UnitDeleteClickListener handles the confirm.
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.elevator.getAddress());
        dialog.setConfirmListener(new UnitDeleteClickListener(this, dialog));
        // Shown only from an AppCompatActivity context; otherwise the click does nothing.
        if (host.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) host.context).getSupportFragmentManager(), "test");
        }
    }
}
