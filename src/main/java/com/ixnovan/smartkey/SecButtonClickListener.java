package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class SecButtonClickListener implements View.OnClickListener {
    final DeviceFragment owner;
    final DeviceFragment.FloorInfoHolder holder;

    SecButtonClickListener(DeviceFragment deviceFragment, DeviceFragment.FloorInfoHolder floorInfoHolder) {
        owner = deviceFragment;
        holder = floorInfoHolder;
    }

    /**
     * The dialog starts from the current sec address, and confirming writes it back through
     * SecAddressClickListener. Outside an AppCompatActivity nothing is shown.
     */
    @Override
    public void onClick(View view) {
        AddressEditDialog addressEditDialog = AddressEditDialog.newInstance(this.holder.floorParameter.getSecAddress());
        addressEditDialog.setConfirmListener(new SecAddressClickListener(this, addressEditDialog));
        if (owner.context instanceof AppCompatActivity) {
            addressEditDialog.show(((AppCompatActivity)owner.context).getSupportFragmentManager(), "test");
        }
    }
}
