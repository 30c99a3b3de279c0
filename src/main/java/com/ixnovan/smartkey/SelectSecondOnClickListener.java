package com.ixnovan.smartkey;

import android.view.View;

/**
 * Selects the whole second digit so a typed digit replaces it.
 */
class SelectSecondOnClickListener implements View.OnClickListener {
    final AddressEditDialog dialog;

    SelectSecondOnClickListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.secondField.selectAll();
    }
}
