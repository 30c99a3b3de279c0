/*
 * A dialog button handler whose onClick does nothing. The stored activity is not used here.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpDialogClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
