package com.ixnovan.smartkey;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ShowDialogListener owner;
    final AddressEditDialog dialog;

    DeleteConfirmListener(ShowDialogListener owner, AddressEditDialog dialog) {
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
