package com.ixnovan.smartkey;

import android.content.DialogInterface;

class UnitDeleteClickListener implements DialogInterface.OnClickListener {
    final HostShowDialogClickListener owner;
    final AddressEditDialog unitAdapter;

    UnitDeleteClickListener(HostShowDialogClickListener owner, AddressEditDialog unitAdapter) {
        this.owner = owner;
        this.unitAdapter = unitAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The address is read from the dialog when the button is pressed, then written onto the
        // host's elevator.
        int address = unitAdapter.getAddress();

        owner.host.elevator.setAddress(address);
        owner.host.notifyItemChanged(1);
    }
}
