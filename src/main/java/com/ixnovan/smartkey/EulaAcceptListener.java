/*
 * Records that the EULA was accepted by setting "ACCEPT_EULA" to true in the given preferences,
 * then closes the dialog.
 */
package com.ixnovan.smartkey;

import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class EulaAcceptListener implements QMUIDialogAction.ActionListener {

    final InitialActivity activity;
    final SharedPreferences preferences;

    EulaAcceptListener(InitialActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putBoolean("ACCEPT_EULA", true).apply();
        dialog.dismiss();
    }
}
