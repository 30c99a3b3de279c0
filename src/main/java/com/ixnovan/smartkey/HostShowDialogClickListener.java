package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class HostShowDialogClickListener implements View.OnClickListener {
    final AddressConfigHost host;

    HostShowDialogClickListener(AddressConfigHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // Prefilled with the current host address; HostConfirmListener handles the confirm.
        AddressEditDialog dialog = AddressEditDialog.newInstance(host.config.getHostAddress());
        dialog.setConfirmListener(new HostConfirmListener(this, dialog));
        // Shown only from an AppCompatActivity context; otherwise the click does nothing.
        if (host.context instanceof AppCompatActivity) {
            dialog.a(((AppCompatActivity) host.context).e(), "test");
        }
    }
}
