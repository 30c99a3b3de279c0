package com.ixnovan.smartkey;

import android.view.View;

import com.ixnovan.smartkey.database.User;

/**
 * The switch button of AuthConfigureActivity: flips the user key link between the form with
 * expiry, guest time and floor names (buildSkeyLink's isPermenent true, as the screen opens) and
 * the short form without them, then redraws the code.
 */
class SwitchModeClickListener implements View.OnClickListener {
    final AuthConfigureActivity activity;
    final User user;
    final long unitUid;
    final PanelRefresher panel;

    SwitchModeClickListener(AuthConfigureActivity activity, User user, long unitUid, PanelRefresher panel) {
        this.activity = activity;
        this.user = user;
        this.unitUid = unitUid;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        activity.qrReady = !activity.qrReady;
        activity.qrContent = QrKeyCodec.buildSkeyLink(activity, user, unitUid, activity.qrReady);
        panel.refreshContent();
    }
}
