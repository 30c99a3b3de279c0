/*
 * Dialog button handler: copies the address entered in an AddressEditDialog into the floor
 * parameter of the owning CbButtonClickListener's row, then asks that listener's adapter to redraw
 * that row.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class CbAddressClickListener implements DialogInterface.OnClickListener {
    final CbButtonClickListener owner;
    final AddressEditDialog cbAddressDialog;

    CbAddressClickListener(CbButtonClickListener cbButtonClickListener, AddressEditDialog cbAddressDialog) {
        owner = cbButtonClickListener;
        this.cbAddressDialog = cbAddressDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int value = this.cbAddressDialog.getAddress();
        owner.viewHolder.floorParameter.setCbAddress(value);
        owner.owner.notifyItemChanged(owner.viewHolder.getAdapterPosition());
    }
}
