package com.ixnovan.smartkey;

import android.content.DialogInterface;

class CrcAddressClickListener implements DialogInterface.OnClickListener {
    final CrcButtonClickListener owner;
    final AddressEditDialog dialog;

    CrcAddressClickListener(CrcButtonClickListener owner, AddressEditDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The address is read from the dialog when the button is pressed, then written onto the
        // host's elevator.
        int address = dialog.getAddress();

        owner.host.elevator.setAddress(address);
        owner.host.notifyItemChanged(1);
    }
}
