package com.ixnovan.smartkey;

import android.content.DialogInterface;

class DownAddressClickListener implements DialogInterface.OnClickListener {
    final DownButtonClickListener owner;
    final AddressEditDialog dialog;

    DownAddressClickListener(DownButtonClickListener owner, AddressEditDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        int address = dialog.getAddress();
        owner.fragment.elevator.setDelay(address);
        owner.fragment.notifyItemChanged(1);
    }
}
