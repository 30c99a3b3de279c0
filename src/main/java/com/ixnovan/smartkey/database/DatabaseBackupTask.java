/*
 * Backs up and restores the app's SQLite database as a zip archive on external storage, doing the
 * file work on an AsyncTask thread. The show dialog methods build QMUI dialogs whose listeners
 * call execute with an action string and a path. doInBackground dispatches on that action to
 * zipDatabase or unzipArchive and maps the outcome to a result code. onPostExecute turns that code
 * into a media scan, an error message, or a helper reset plus data reload. The Context is held
 * weakly, so each stage first checks that it still exists and stops quietly if not.
 */
package com.ixnovan.smartkey.database;

import android.Manifest;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.InputType;

import com.ixnovan.smartkey.CommonUtils;
import com.ixnovan.smartkey.R;
import com.ixnovan.smartkey.DataRefresher;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DatabaseBackupTask extends AsyncTask<String, Void, Integer> {
    private final String backupAction = "backupDatabase";
    private final String restoreAction = "restoreDatabase";
    /**
     * These codes carry the outcome from doInBackground to onPostExecute; a result of 0 means an
     * unknown action and triggers no UI.
     */
    private final int backupSuccessCode = 1;
    private final int backupFailedCode = 2;
    private final int restoreSuccessCode = 3;
    private final int restoreFailedCode = 4;

    /**
     * Weak, so a pending task does not keep an Activity alive; every stage checks for null before
     * using it.
     */
    private final WeakReference<Context> contextRef;

    public DatabaseBackupTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns true only when extractAll finishes without throwing; a blank archive name or
     * destination returns false without touching disk. The password is applied only to an
     * encrypted archive and only when it is non-blank, so an encrypted archive opened without one
     * fails inside the try and gives false.
     */
    private boolean unzipArchive(String filename, String destDir, String password) {
        if (net.lingala.zip4j.util.Zip4jUtil.isStringNotNullAndNotEmpty(filename) && net.lingala.zip4j.util.Zip4jUtil.isStringNotNullAndNotEmpty(destDir)) {
            try {
                net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(filename);

                if (zipFile.isEncrypted() && net.lingala.zip4j.util.Zip4jUtil.isStringNotNullAndNotEmpty(password)) {
                    zipFile.setPassword(password);
                }

                zipFile.setRunInThread(false);
                zipFile.extractAll(destDir);

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Adds the database file to the archive at filename, or the whole folder if the path is a
     * directory. It returns false on blank paths, and any exception inside the try is printed and
     * reported as false.
     */
    private boolean zipDatabase(String dbFilename, String filename, String password) {
        if (!net.lingala.zip4j.util.Zip4jUtil.isStringNotNullAndNotEmpty(dbFilename) || !net.lingala.zip4j.util.Zip4jUtil.isStringNotNullAndNotEmpty(filename)) {
            return false;
        }

        try {
            net.lingala.zip4j.model.ZipParameters parameters = new net.lingala.zip4j.model.ZipParameters();

            parameters.setCompressionMethod(8);
            parameters.setCompressionLevel(5);

            // A non-empty password switches on encryption with the key settings below; an empty
            // one produces an unencrypted archive.
            if (password.length() > 0) {
                parameters.setEncryptFiles(true);
                parameters.setEncryptionMethod(99);
                parameters.setAesKeyStrength(3);
                parameters.setPassword(password);
            }

            net.lingala.zip4j.core.ZipFile zipFile = new net.lingala.zip4j.core.ZipFile(filename);
            zipFile.setRunInThread(false);

            File folder = new File(dbFilename);
            if (folder.isDirectory()) {
                zipFile.addFolder(folder, parameters);
            } else {
                zipFile.addFile(folder, parameters);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Creates SmartKey/auto-backup under external storage; mkdirs also creates the SmartKey parent
     * that backups and the restore list use. Returns false only when the folder is missing and
     * cannot be made.
     */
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
        // The failure code is chosen from params[0] first, so an early abort still reports the
        // right kind of failure: "backupDatabase" gives 2, and any other action gives 4.
        int errCode = (params[0].equals(backupAction)) ? backupFailedCode : restoreFailedCode;

        if (ctx == null) {
            return errCode;
        }

        // A missing or uncreatable backup folder aborts both backup and restore.
        if (!ensureBackupDirectory()) {
            return errCode;
        }

        String action = params[0];
        // params[1] is the archive path: the zip to write for a backup, or the zip to read for a
        // restore.
        String filename = params[1];

        String password = "BACKUP_PASSWORD_PLACEHOLDER";

        File dbFile = ctx.getDatabasePath("SmartKey.db");
        // A restore extracts into the database's own directory, so archived entries are written
        // beside or over SmartKey.db.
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

    /**
     * Opens a text-input dialog for the archive name. Without write permission on external storage
     * it returns without showing anything.
     */
    public void showBackupDialog() {
        Context ctx = contextRef.get();

        if (ctx == null) {
            return;
        }

        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(ctx, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        QMUIDialog.EditTextDialogBuilder dialogBuilder = new QMUIDialog.EditTextDialogBuilder(ctx);

        dialogBuilder.setTitle(R.string.backup)
                .setPlaceholder(R.string.backup_name)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction(R.string.cancel, new BackupCancelListener(this))
                .addAction(R.string.save, new BackupSaveListener(this))
                .create(R.style.QMUI_Dialog)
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
                // After a successful backup, asks the media scanner to index the SmartKey folder;
                // success shows no message.
                MediaScannerConnection.scanFile(ctx, new String[]{
                        new File(Environment.getExternalStorageDirectory(), "SmartKey").toString()
                }, null, null);

                break;

            case backupFailedCode:
                CommonUtils.showMessage(ctx, R.string.backup_failed);
                break;

            // The helper is reset before the reload so that the reload reads the restored file,
            // not the previously opened instance.
            case restoreSuccessCode:
                //  Instance should be recreated
                SmartKeyDbHelper.resetInstance(ctx);

                //  Reload the key list too
                DataRefresher.getInstance(ctx).reload(ctx);
                break;

            case restoreFailedCode:
                CommonUtils.showMessage(ctx, R.string.restore_failed);
                break;

            default:
                break;
        }
    }

    /**
     * Lists backup archives to choose from. Without read permission on external storage it returns
     * without showing anything.
     */
    public void showRestoreDialog() {
        Context ctx = contextRef.get();

        if (ctx == null) {
            return;
        }

        if (!pub.devrel.easypermissions.EasyPermissions.hasPermissions(ctx, Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
        // titles and filesList are filled in step and hold only the regular files directly inside
        // SmartKey, so the auto-backup folder is skipped. A row index in the chooser therefore
        // equals an index into filesList, which RestoreConfirmListener relies on.
        ArrayList titles = new ArrayList();
        ArrayList filesList = new ArrayList();

        for (File file : files) {
            if (!file.isDirectory()) {
                filesList.add(file);
                titles.add(file.getName());
            }
        }

        String[] backupItems = (String[]) titles.toArray(new String[0]);

        // When there are no regular files, an informational dialog replaces the chooser and no
        // task runs.
        if (filesList.isEmpty()) {
            QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(ctx);

            dialogBuilder.setTitle(R.string.restore)
                    .setMessage(R.string.restore_no_file)
                    .addAction(R.string.alertdialog_ok, new RestoreNoFileOkListener(this))
                    .create(R.style.QMUI_Dialog)
                    .show();

            return;
        }

        // The builder itself is passed to the confirm listener, so the checked row can be read
        // when Restore is pressed.
        QMUIDialog.CheckableDialogBuilder dialogBuilder = new QMUIDialog.CheckableDialogBuilder(ctx);

        dialogBuilder.setTitle(R.string.restore)
                .addItems(backupItems, new RestoreItemListener(this))
                .addAction(R.string.cancel, new RestoreCancelListener(this))
                .addAction(R.string.restore, new RestoreConfirmListener(this, dialogBuilder, filesList))
                .create(R.style.QMUI_Dialog)
                .show();
    }
}
