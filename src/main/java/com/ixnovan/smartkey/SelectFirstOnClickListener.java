package com.ixnovan.smartkey;

import android.view.View;

/**
 * Selects the whole first digit so a typed digit replaces it.
 */
class SelectFirstOnClickListener implements View.OnClickListener {
    final AddressEditDialog dialog;

    SelectFirstOnClickListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.firstField.selectAll();
    }
}
