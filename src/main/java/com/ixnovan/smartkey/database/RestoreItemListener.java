/*
 * Row-tap handler for the restore chooser; it does nothing itself, and the chosen row is read
 * later through getCheckedIndex.
 */
package com.ixnovan.smartkey.database;

import android.content.DialogInterface;

class RestoreItemListener implements DialogInterface.OnClickListener {
    final DatabaseBackupTask owner;

    RestoreItemListener(DatabaseBackupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
