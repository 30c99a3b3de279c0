/*
 * Opens GuideActivity when both INTERNET and ACCESS_NETWORK_STATE are granted. Otherwise it asks
 * for them through EasyPermissions with request code 1 and the request_internet rationale, and the
 * guide is not opened on that click.
 */
package com.ixnovan.smartkey;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import pub.devrel.easypermissions.EasyPermissions;

class InternetPermissionClickListener implements View.OnClickListener {

    final InitialActivity activity;

    InternetPermissionClickListener(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] permissions = new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
        if (EasyPermissions.hasPermissions(this.activity, permissions)) {
            Intent intent = new Intent(this.activity, GuideActivity.class);
            this.activity.startActivity(intent);
        } else {
            // The answer is delivered to the activity's permission result callback, not back to
            // this listener.
            EasyPermissions.requestPermissions(this.activity, this.activity.getString(R.string.request_internet),
                    1, permissions);
        }
    }
}
