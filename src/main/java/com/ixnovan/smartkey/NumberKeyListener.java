package com.ixnovan.smartkey;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key filter for the first digit field, which accepts digits 0 to 9.
 */
class NumberKeyListener implements View.OnKeyListener {
    final AddressEditDialog dialog;

    NumberKeyListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Delete is consumed, so the digit is never erased; there is no field before this one.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        // Selecting all first lets the typed digit replace the old one. Other keys (back, enter)
        // pass on; the field's number input takes no letters.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            dialog.firstField.selectAll();
        }
        return false;
    }
}
