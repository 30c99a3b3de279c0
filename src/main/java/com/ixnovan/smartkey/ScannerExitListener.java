/*
 * On a dialog button, sets result code -100, starts MainActivity and finishes the scanner
 * activity.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.content.Intent;

class ScannerExitListener implements DialogInterface.OnClickListener {

    final ScannerActivity activity;

    ScannerExitListener(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        // The result is set before finish so it is the one delivered to the caller.
        activity.setResult(-100);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
