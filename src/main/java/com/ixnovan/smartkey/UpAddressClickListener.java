package com.ixnovan.smartkey;

import android.content.DialogInterface;

class UpAddressClickListener implements DialogInterface.OnClickListener {
    final AddressEditDialog dialog;
    final UpButtonClickListener owner;

    UpAddressClickListener(UpButtonClickListener owner, AddressEditDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int address = dialog.getAddress();
        owner.host.elevator.setChannel(address);
        // The address is saved into the elevator before notifyItemChanged(1), so the redrawn row
        // already shows the new UP address.
        owner.host.notifyItemChanged(1);
    }
}
