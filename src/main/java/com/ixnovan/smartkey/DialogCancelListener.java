/*
 * A dialog action that just dismisses its dialog; the stored activity is not used.
 */
package com.ixnovan.smartkey;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class DialogCancelListener implements QMUIDialogAction.ActionListener {

    final InitialActivity activity;

    DialogCancelListener(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
