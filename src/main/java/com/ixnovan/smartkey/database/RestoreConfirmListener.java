package com.ixnovan.smartkey.database;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.h;

import java.io.File;
import java.util.ArrayList;

class RestoreConfirmListener implements h.a_2 {
    final DatabaseBackupTask owner;
    final b_2.a_2 dialogBuilder;
    final ArrayList files;

    RestoreConfirmListener(DatabaseBackupTask owner, b_2.a_2 dialogBuilder, ArrayList files) {
        this.owner = owner;
        this.dialogBuilder = dialogBuilder;
        this.files = files;
    }

    @Override
    public void a(b_2 dialog, int index) {
        int selIndex = dialogBuilder.e();
        if (selIndex >= 0) {
            File file = (File) files.get(selIndex);
            owner.execute("restoreDatabase", file.getPath());
            dialog.dismiss();
        }
    }
}
