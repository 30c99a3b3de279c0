package com.ixnovan.smartkey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves on to the bit once the second digit is typed.
 */
class SecondFieldTextWatcher implements TextWatcher {
    final AddressEditDialog dialog;

    SecondFieldTextWatcher(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            dialog.bitField.requestFocus();
            dialog.bitField.selectAll();
        }
    }
}
