/*
 * Handles the confirm button of a filename dialog: it takes the typed name, keeps it only if it
 * resolves inside the SmartKey folder, then has the owning task run "backupDatabase" with that
 * path.
 */
package com.ixnovan.smartkey.database;

import android.os.Environment;
import android.widget.EditText;

import com.ixnovan.smartkey.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.IOException;

class BackupSaveListener implements QMUIDialogAction.ActionListener {
    final DatabaseBackupTask owner;

    BackupSaveListener(DatabaseBackupTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        EditText edtFilename = dialog.findViewById(R.id.qmui_dialog_edit_input);
        if (edtFilename == null) {
            return;
        }

        String filename = edtFilename.getText().toString();
        // An empty name, like a missing input view, keeps the dialog open and starts no backup.
        if (filename.isEmpty()) {
            return;
        }

        File dirRoot = new File(Environment.getExternalStorageDirectory(), "SmartKey");

        try {
            // The trailing separator means a name such as "../x" resolving above SmartKey fails
            // the prefix check and returns.
            String rootPath = dirRoot.getCanonicalPath() + File.separator;
            String targetPath = new File(dirRoot, filename).getCanonicalPath();
            if (!targetPath.startsWith(rootPath)) {
                return;
            }
        } catch (IOException e) {
            return;
        }

        // Passes the path built from the typed name as entered, not its canonical form.
        owner.execute("backupDatabase", dirRoot.toString() + File.separator + filename);
        dialog.dismiss();
    }
}
