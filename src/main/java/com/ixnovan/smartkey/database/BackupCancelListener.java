/*
 * Cancel handler for the backup-name dialog: it only dismisses the dialog, so the owning backup
 * task is never started from this path.
 */
package com.ixnovan.smartkey.database;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class BackupCancelListener implements QMUIDialogAction.ActionListener {
    final DatabaseBackupTask owner;

    BackupCancelListener(DatabaseBackupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
