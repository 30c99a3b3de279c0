/*
 * Dialog button handler with an empty onClick, so a press triggers no action of its own.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // nothing to do
    }
}
