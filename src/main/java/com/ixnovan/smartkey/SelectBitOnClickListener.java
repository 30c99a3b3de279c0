package com.ixnovan.smartkey;

import android.view.View;

/**
 * Selects the whole bit so a typed digit replaces it.
 */
class SelectBitOnClickListener implements View.OnClickListener {
    final AddressEditDialog dialog;

    SelectBitOnClickListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.bitField.selectAll();
    }
}
