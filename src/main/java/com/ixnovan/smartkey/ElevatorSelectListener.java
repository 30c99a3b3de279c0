package com.ixnovan.smartkey;

import android.content.Intent;

class ElevatorSelectListener implements UnitActivity.UnitIdCallback {
	final UnitActivity activity;

	ElevatorSelectListener(UnitActivity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the chosen elevator. Its result comes back under request code 1.
	 */
	@Override
	public void onUnitIdReceived(long id) {
		Intent intent = new Intent(activity, ElevatorActivity.class);
		intent.putExtra("ElevatorId", id);
		activity.startActivityForResult(intent, 1);
	}
}
