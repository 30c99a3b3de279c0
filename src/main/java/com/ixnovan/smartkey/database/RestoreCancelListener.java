package com.ixnovan.smartkey.database;

import com.qmuiteam.qmui.widget.dialog.b_2;
import com.qmuiteam.qmui.widget.dialog.h;

class RestoreCancelListener implements h.a_2 {
    final DatabaseBackupTask owner;

    RestoreCancelListener(DatabaseBackupTask owner) {
        this.owner = owner;
    }

    @Override
    public void a(b_2 dialog, int index) {
        dialog.dismiss();
    }
}
