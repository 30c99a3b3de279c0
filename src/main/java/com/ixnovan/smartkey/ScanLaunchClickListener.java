package com.ixnovan.smartkey;

import android.view.View;

class ScanLaunchClickListener implements View.OnClickListener {

    final InitialActivity activity;

    ScanLaunchClickListener(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starts QrCodeHelper's scan from the initial activity, passing 100.
        QrCodeHelper.startScan(activity, 100);
    }
}
