/*
 * Dialog action that ends InitialActivity together with every activity under it in the same task,
 * using finishAffinity.
 */
package com.ixnovan.smartkey;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

class ExitDialogListener implements QMUIDialogAction.ActionListener {
	final InitialActivity activity;

	ExitDialogListener(InitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(QMUIDialog dialog, int index) {
		activity.finishAffinity();
	}
}
