/*
 * Packs the address dialog's three text fields into one integer when the positive button is
 * pressed, stores it in the dialog's address, then passes the click on to the dialog's
 * confirmListener if one is set.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class AddressConfirmListener implements DialogInterface.OnClickListener {

    final AddressEditDialog dialog;

    AddressConfirmListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String high = dialog.firstField.getText().toString();
        int address = 0;
        if (!high.isEmpty()) {
            // Address is (first*10 + second)*4 + (bit-1), the inverse of the split in
            // onCreateDialog. For example, first 1, second 2 and bit 3 give 40+8+2 = 50. An empty
            // field adds nothing.
            address += Integer.parseInt(high)*10<<2;
        }
        String mid = dialog.secondField.getText().toString();
        if (!mid.isEmpty()) {
            address += Integer.parseInt(mid)<<2;
        }
        String bit = dialog.bitField.getText().toString();
        if (!bit.isEmpty()) {
            address += Integer.parseInt(bit)-1;
        }
        dialog.address = address;
        if (dialog.confirmListener != null)
            dialog.confirmListener.onClick(dialogInterface, i);
    }
}
