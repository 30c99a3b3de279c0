package com.ixnovan.smartkey;

import android.content.DialogInterface;

class CbAddressClickListener implements DialogInterface.OnClickListener {
    final AddressTestClickListener owner;
    final AddressEditDialog cbAddressDialog;

    CbAddressClickListener(AddressTestClickListener addressTestClickListener, AddressEditDialog cbAddressDialog) {
        owner = addressTestClickListener;
        this.cbAddressDialog = cbAddressDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int value = this.cbAddressDialog.getAddress();
        owner.viewHolder.floorParameter.setCbAddress(value);
        owner.owner.notifyItemChanged(owner.viewHolder.getAdapterPosition());
    }
}
