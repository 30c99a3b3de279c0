/*
 * Closes the owning QrPopupActivity when the view this listener is attached to is tapped.
 */
package com.ixnovan.smartkey;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final QrPopupActivity activity;

    CloseClickListener(QrPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
