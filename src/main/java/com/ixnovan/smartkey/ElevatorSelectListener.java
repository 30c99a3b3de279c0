/*
 * Opens ElevatorActivity for an elevator id reported by UnitActivity, passing it as "ElevatorId"
 * with request code 1.
 */
package com.ixnovan.smartkey;

import android.content.Intent;

class ElevatorSelectListener implements UnitActivity.ElevatorIdCallback {
	final UnitActivity activity;

	ElevatorSelectListener(UnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onElevatorIdReceived(long id) {
		Intent intent = new Intent(activity, ElevatorActivity.class);
		intent.putExtra("ElevatorId", id);
		activity.startActivityForResult(intent, 1);
	}
}
