/*
 * Closes the ScannerActivity it was created with when its view is clicked.
 */
package com.ixnovan.smartkey;

import android.view.View;

class ScannerCloseListener implements View.OnClickListener {

    final ScannerActivity activity;

    ScannerCloseListener(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
