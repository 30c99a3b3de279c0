package com.ixnovan.smartkey;

import android.content.DialogInterface;

class CrsAddressClickListener implements DialogInterface.OnClickListener
{
  final AddressEditDialog dialog;
  final CrsButtonClickListener owner;

  CrsAddressClickListener(CrsButtonClickListener ownerListener, AddressEditDialog dialog1) {
    owner = ownerListener;
    dialog = dialog1;
  }

  /**
   * Confirm handler: it copies the address from the dialog onto the device of the item whose
   * button opened it.
   */
  @Override
  public void onClick(DialogInterface dlg, int arg) {
    int address = dialog.getAddress();
    owner.listener.floorParameter.setCrsAddress(address);
    owner.owner.notifyItemChanged(owner.listener.getAdapterPosition());
  }
}
