package com.ixnovan.smartkey;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final AddressEditDialog dialog;
    final DeleteClickListener owner;

    ConfirmDeleteListener(DeleteClickListener owner, AddressEditDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int address = dialog.getAddress();
        owner.host.config.setDeleteAddress(address);
        // The address is saved into config before host.c(1), so that call already sees the new
        // delete address.
        owner.host.c(1);
    }
}
