/*
 * Confirm handler for the CRS address dialog. It reads the address entered in the dialog and
 * stores it in the row's floor parameter. It then tells the owning fragment that the row at the
 * holder's adapter position changed, so that row is redrawn with the new value.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class CrsAddressClickListener implements DialogInterface.OnClickListener
{
  final AddressEditDialog dialog;
  final CrsButtonClickListener owner;

  CrsAddressClickListener(CrsButtonClickListener crsButtonClickListener, AddressEditDialog crsAddressDialog) {
    owner = crsButtonClickListener;
    dialog = crsAddressDialog;
  }

  @Override
  public void onClick(DialogInterface dlg, int arg) {
    int address = dialog.getAddress();
    owner.holder.floorParameter.setCrsAddress(address);
    owner.owner.notifyItemChanged(owner.holder.getAdapterPosition());
  }
}
