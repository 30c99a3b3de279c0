/*
 * Opens an address edit dialog prefilled with the CB address of the clicked floor row, and
 * attaches a CbAddressClickListener that holds both this listener and the dialog. The dialog is
 * shown only when the owning fragment's context is an AppCompatActivity.
 */
package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class CbButtonClickListener implements View.OnClickListener {
    final DeviceFragment owner;
    final DeviceFragment.FloorInfoHolder viewHolder;

    CbButtonClickListener(DeviceFragment owner, DeviceFragment.FloorInfoHolder floorInfoHolder) {
        this.owner = owner;
        viewHolder = floorInfoHolder;
    }

    @Override
    public void onClick(View view) {
        AddressEditDialog dialog = AddressEditDialog.newInstance(viewHolder.floorParameter.getCbAddress());
        dialog.setConfirmListener(new CbAddressClickListener(this, dialog));
        if (owner.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) owner.context).getSupportFragmentManager(), "test");
        }
    }
}
