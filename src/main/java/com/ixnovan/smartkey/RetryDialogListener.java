/*
 * A dialog action that calls showWelcomeDialog on the initial activity. It does not dismiss its
 * own dialog.
 */
package com.ixnovan.smartkey;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class RetryDialogListener implements QMUIDialogAction.ActionListener {

    final InitialActivity activity;

    RetryDialogListener(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        activity.showWelcomeDialog();
    }
}
