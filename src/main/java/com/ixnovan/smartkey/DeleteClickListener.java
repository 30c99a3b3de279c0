package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DeviceFragment host;

    DeleteClickListener(DeviceFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Prefilled with the current delete address; ConfirmDeleteListener handles the confirm.
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.elevator.getBus());
        dialog.setConfirmListener(new ConfirmDeleteListener(this, dialog));
        // Shown only from an AppCompatActivity context; otherwise the click does nothing.
        if (host.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) host.context).getSupportFragmentManager(), "test");
        }
    }
}
