package com.ixnovan.smartkey;

import android.content.DialogInterface;

class HcrcAddressClickListener implements DialogInterface.OnClickListener {
    final AddressEditDialog dialog;
    final HcrcButtonClickListener owner;

    HcrcAddressClickListener(HcrcButtonClickListener owner, AddressEditDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int address = dialog.getAddress();
        owner.host.elevator.setBus(address);
        // The address is saved into the elevator before notifyItemChanged(1), so the redrawn row
        // already shows the new HCRC address.
        owner.host.notifyItemChanged(1);
    }
}
