/*
 * Opens ControllerActivity for a controller id reported by ElevatorActivity, passing the id as
 * "ControllerId" with request code 1.
 */
package com.ixnovan.smartkey;

import android.content.Intent;

class ControllerSelectListener implements ElevatorActivity.ControllerIdCallback {
	final ElevatorActivity activity;

	ControllerSelectListener(ElevatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onControllerIdReceived(long id) {
		Intent intent = new Intent(activity, ControllerActivity.class);
		intent.putExtra("ControllerId", id);
		activity.startActivityForResult(intent, 1);
	}
}
