package com.ixnovan.smartkey;

import android.content.DialogInterface;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final AddressEditDialog dialog;
    final DialogClickListener owner;

    ConfirmRemoveListener(DialogClickListener owner, AddressEditDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int address = dialog.getAddress();
        owner.host.config.setRemoveAddress(address);
        // The address is saved into config before host.c(1), so that call already sees the new
        // remove address.
        owner.host.c(1);
    }
}
