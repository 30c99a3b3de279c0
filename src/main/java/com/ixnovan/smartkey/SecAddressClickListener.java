/*
 * Dialog button handler, the counterpart of CbAddressClickListener for the other address field. It
 * stores the address from an AddressEditDialog as the Sec address of the owning
 * SecButtonClickListener's row, then redraws that row through the listener's adapter.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class SecAddressClickListener implements DialogInterface.OnClickListener {
    final SecButtonClickListener owner;
    final AddressEditDialog secAddressDialog;

    SecAddressClickListener(SecButtonClickListener secButtonClickListener, AddressEditDialog secAddressDialog) {
        owner = secButtonClickListener;
        this.secAddressDialog = secAddressDialog;
    }

    /**
     * The address is stored first, then notifyItemChanged receives holder.getAdapterPosition(). Which button was pressed is
     * ignored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        int value = this.secAddressDialog.getAddress();
        owner.holder.floorParameter.setSecAddress(value);
        owner.owner.notifyItemChanged(owner.holder.getAdapterPosition());
    }
}
