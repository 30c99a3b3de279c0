/*
 * Restore button handler: it reads the checked row from the chooser's builder and picks the file
 * at the same index in the list built alongside the titles. It then runs the owning task with the
 * restore action on that file's path.
 */
package com.ixnovan.smartkey.database;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.util.ArrayList;

class RestoreConfirmListener implements QMUIDialogAction.ActionListener {
    final DatabaseBackupTask owner;
    final QMUIDialog.CheckableDialogBuilder dialogBuilder;
    final ArrayList files;

    RestoreConfirmListener(DatabaseBackupTask owner, QMUIDialog.CheckableDialogBuilder dialogBuilder, ArrayList files) {
        this.owner = owner;
        this.dialogBuilder = dialogBuilder;
        this.files = files;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        int selIndex = dialogBuilder.getCheckedIndex();
        // A negative index means no row is checked; the dialog then stays open and nothing runs.
        if (selIndex >= 0) {
            File file = (File) files.get(selIndex);
            owner.execute("restoreDatabase", file.getPath());
            dialog.dismiss();
        }
    }
}
