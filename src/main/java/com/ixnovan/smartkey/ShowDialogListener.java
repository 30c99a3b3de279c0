package com.ixnovan.smartkey;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ShowDialogListener implements View.OnClickListener {
    final DeviceFragment fragment;

    ShowDialogListener(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AddressEditDialog dialog = AddressEditDialog.newInstance(fragment.elevator.getDelay());
        dialog.setConfirmListener(new DeleteConfirmListener(this, dialog));
        if (fragment.context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) fragment.context).getSupportFragmentManager(), "test");
        }
    }
}
