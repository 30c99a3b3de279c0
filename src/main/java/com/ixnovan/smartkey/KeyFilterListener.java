package com.ixnovan.smartkey;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key filter for the second digit field, which accepts digits 0 to 9.
 */
class KeyFilterListener implements View.OnKeyListener {
    final AddressEditDialog dialog;

    KeyFilterListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Delete on release moves focus back to the first field and selects its text. Delete on
        // press is consumed, so the digit is never erased.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
            dialog.firstField.requestFocus();
            dialog.firstField.selectAll();
            return true;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        // Selecting all first lets the typed digit replace the old one. Other keys (back, enter)
        // pass on; the field's number input takes no letters.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            dialog.secondField.selectAll();
        }
        return false;
    }
}
