/*
 * Dialog button handler that cancels the dialog it belongs to, so the dialog closes as if
 * dismissed by the user.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
