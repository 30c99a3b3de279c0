package com.ixnovan.smartkey.database;

import android.Manifest;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.InputType;

import com.ixnovan.smartkey.CommonUtils;
import com.ixnovan.smartkey.R;
import com.ixnovan.smartkey.SessionManager;
import com.qmuiteam.qmui.widget.dialog.b_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DatabaseBackupTask extends AsyncTask<String, Void, Integer> {
    private final String backupAction = "backupDatabase";
    private final String restoreAction = "restoreDatabase";
    private final int backupSuccessCode = 1;
    private final int backupFailedCode = 2;
    private final int restoreSuccessCode = 3;
    private final int restoreFailedCode = 4;

    private final WeakReference<Context> contextRef;

    public DatabaseBackupTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    private boolean unzipArchive(String filename, String destDir, String password) {
        if (d.a.a.h.e_2.h(filename) && d.a.a.h.e_2.h(destDir)) {
            try {
                d.a.a.a.c_2 zipFile = new d.a.a.a.c_2(filename);

                if (zipFile.a() && d.a.a.h.e_2.h(password)) {
                    zipFile.b(password);
                }

                zipFile.a(false);
                zipFile.a(destDir);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private boolean zipDatabase(String dbFilename, String filename, String password) {
        if (!d.a.a.h.e_2.h(dbFilename) || !d.a.a.h.e_2.h(filename)) {
            return false;
        }

        try {
            d.a.a.e.m parameters = new d.a.a.e.m();

            parameters.c(8);
            parameters.b(5);

            if (password.length() > 0) {
                parameters.a(true);
                parameters.d(99);
                parameters.a(3);
                parameters.b(password);
            }

            d.a.a.a.c_2 zipFile = new d.a.a.a.c_2(filename);
            zipFile.a(false);

            File folder = new File(dbFilename);
            if (folder.isDirectory()) {
                zipFile.b(folder, parameters);
            } else {
                zipFile.a(folder, parameters);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean ensureBackupDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "SmartKey" + File.separator
                + "auto-backup");

        if (!dir.exists()) {
            return dir.mkdirs();
        }

        return true;
    }

    @Override
    protected Integer doInBackground(String... params) {
        Context ctx = contextRef.get();
        int errCode = (params[0].equals(backupAction)) ? backupFailedCode : restoreFailedCode;

        if (ctx == null) {
            return errCode;
        }

        if (!ensureBackupDirectory()) {
            return errCode;
        }

        String action = params[0];
        String filename = params[1];

        String password = "BACKUP_PASSWORD_PLACEHOLDER";

        File dbFile = ctx.getDatabasePath("SmartKey.db");
        File dbDir = dbFile.getParentFile();

        switch (action) {
            case backupAction:
                return zipDatabase(dbFile.toString(), filename, password) ?
                        backupSuccessCode : backupFailedCode;

            case restoreAction:
                return unzipArchive(filename, dbDir.toString(), password) ?
                        restoreSuccessCode : restoreFailedCode;

            default:
                break;
        }

        return 0;
    }

    public void showBackupDialog() {
        Context ctx = contextRef.get();

        if (ctx == null) {
            return;
        }

        if (!pub.devrel.easypermissions.c_2.a(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        b_2.b_3 dialogBuilder = new b_2.b_3(ctx);

        dialogBuilder.b(R.string.backup)
                .d(R.string.backup_name)
                .c(InputType.TYPE_CLASS_TEXT)
                .a(R.string.cancel, new BackupCancelListener(this))
                .a(R.string.save, new BackupSaveListener(this))
                .a(R.style.QMUI_Dialog)
                .show();
    }

    @Override
    protected void onPostExecute(Integer value) {
        Context ctx = contextRef.get();

        if (ctx == null) {
            return;
        }

        switch (value) {
            case backupSuccessCode:
                MediaScannerConnection.scanFile(ctx, new String[]{
                        new File(Environment.getExternalStorageDirectory(), "SmartKey").toString()
                }, null, null);

                break;

            case backupFailedCode:
                CommonUtils.showMessage(ctx, R.string.backup_failed);
                break;

            case restoreSuccessCode:
                //  Instance should be recreated
                SmartKeyDbHelper.resetInstance(ctx);

                //  Reload session manager too
                SessionManager.getInstance(ctx).reload(ctx);
                break;

            case restoreFailedCode:
                CommonUtils.showMessage(ctx, R.string.restore_failed);
                break;

            default:
                break;
        }
    }

    public void showRestoreDialog() {
        Context ctx = contextRef.get();

        if (ctx == null) {
            return;
        }

        if (!pub.devrel.easypermissions.c_2.a(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }

        File dr = new File(Environment.getExternalStorageDirectory() + File.separator + "SmartKey");
        if (!dr.exists()) {
            CommonUtils.showMessage(ctx, R.string.no_backup_file);
            return;
        }

        File[] files = dr.listFiles();
        // listFiles() returns null when the path is not a readable directory
        if (files == null) {
            files = new File[0];
        }
        ArrayList titles = new ArrayList();
        ArrayList filesList = new ArrayList();

        for (File file : files) {
            if (!file.isDirectory()) {
                filesList.add(file);
                titles.add(file.getName());
            }
        }

        String[] backupItems = (String[]) titles.toArray(new String[0]);

        if (filesList.isEmpty()) {
            b_2.d_2 dialogBuilder = new b_2.d_2(ctx);

            dialogBuilder.b(R.string.restore)
                    .c(R.string.restore_no_file)
                    .a(R.string.alertdialog_ok, new RestoreNoFileOkListener(this))
                    .a(R.style.QMUI_Dialog)
                    .show();

            return;
        }

        b_2.a_2 dialogBuilder = new b_2.a_2(ctx);

        dialogBuilder.b(R.string.restore)
                .a(backupItems, new RestoreItemListener(this))
                .a(R.string.cancel, new RestoreCancelListener(this))
                .a(R.string.restore, new RestoreConfirmListener(this, dialogBuilder, filesList))
                .a(R.style.QMUI_Dialog)
                .show();
    }
}
