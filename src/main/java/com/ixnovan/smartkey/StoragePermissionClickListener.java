/*
 * Opens the gallery picker when WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests that
 * permission with request code 2, and the gallery is not opened on that click.
 */
package com.ixnovan.smartkey;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {

    final ScannerActivity activity;

    StoragePermissionClickListener(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            activity.pickImageFromGallery();
        }
    }
}
