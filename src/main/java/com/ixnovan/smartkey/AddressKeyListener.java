/*
 * Filters keys in the address dialog's bit field. Releasing delete moves focus to the second field
 * with its text selected, and pressing delete is swallowed. Keys 1 to 4 select the current text so
 * the typed digit replaces it, and all other keys are swallowed.
 */
package com.ixnovan.smartkey;

import android.view.KeyEvent;
import android.view.View;

class AddressKeyListener implements View.OnKeyListener {

    final AddressEditDialog dialog;

    AddressKeyListener(AddressEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
                dialog.secondField.requestFocus();
                dialog.secondField.selectAll();
                return true;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_4) {
            dialog.bitField.selectAll();
            // Returning false lets the EditText insert the digit; returning true consumes the key.
            return false;
        } else {
            return true;
        }
    }
}
