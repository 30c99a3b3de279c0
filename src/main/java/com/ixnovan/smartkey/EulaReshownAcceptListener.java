/*
 * Accept action of the reshown EULA dialog. It records ACCEPT_EULA as true in the given
 * preferences and closes the dialog.
 */
package com.ixnovan.smartkey;

import android.content.SharedPreferences;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class EulaReshownAcceptListener implements QMUIDialogAction.ActionListener {
	final InitialActivity activity;
	final SharedPreferences preferences;

	EulaReshownAcceptListener(InitialActivity activity, SharedPreferences preferences) {
		this.activity = activity;
		this.preferences = preferences;
	}

	@Override
	public void onClick(QMUIDialog dialog, int index) {
		// apply() writes in the background, so the dismiss below does not wait for the disk.
		preferences.edit().putBoolean("ACCEPT_EULA", true).apply();
		dialog.dismiss();
	}
}
