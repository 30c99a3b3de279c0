/*
 * Dialog button handler that opens ControllerEditActivity for an existing Controller. It uses the
 * same "ControllerValue" extra and request code 0 as AddControllerListener does for new ones.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixnovan.smartkey.database.Controller;

class EditControllerListener implements DialogInterface.OnClickListener {
	final ElevatorActivity activity;
	final Controller controller;

	EditControllerListener(ElevatorActivity activity, Controller controller) {
		this.activity = activity;
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, ControllerEditActivity.class);
		intent.putExtra("ControllerValue", controller);
		activity.startActivityForResult(intent, 0);
	}
}
