/*
 * Opens the CRS address dialog for one floor row, prefilled with the row's current address. The
 * dialog's confirm button is wired to a CrsAddressClickListener, which writes the result back to
 * the same holder.
 */
package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class CrsButtonClickListener implements View.OnClickListener
{
  final DeviceFragment.FloorInfoHolder holder;
  final DeviceFragment owner;

  CrsButtonClickListener(DeviceFragment deviceFragment, DeviceFragment.FloorInfoHolder floorInfoHolder) {
    owner = deviceFragment;
    holder = floorInfoHolder;
  }

  @Override
  public void onClick(View view) {
    AddressEditDialog dialog = AddressEditDialog.newInstance(holder.floorParameter.getCrsAddress());
    dialog.setConfirmListener(new CrsAddressClickListener(this, dialog));
    // The dialog needs a support fragment manager, so when the fragment's context is not an
    // AppCompatActivity the click does nothing.
    if (owner.context instanceof AppCompatActivity) {
      dialog.show(((AppCompatActivity)owner.context).getSupportFragmentManager(), "test");
    }
  }
}
