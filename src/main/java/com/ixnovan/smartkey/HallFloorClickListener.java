package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class HallFloorClickListener implements View.OnClickListener {

	final ControllerEditActivity activity;

	HallFloorClickListener(ControllerEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * The result comes back under request code 2. The current floor is passed so it can be shown as
	 * the selection.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SpinnerActivity.class);
		intent.putExtra("Selection", activity.controller.getHallFloor());
		intent.putStringArrayListExtra("Items", activity.floorOptions);
		activity.startActivityForResult(intent, 2);
	}
}
