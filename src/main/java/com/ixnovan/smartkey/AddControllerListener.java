/*
 * Handles the click that starts a new controller for the activity's elevator. It numbers the
 * controller one past the value of getMaxControllerId(), then opens ControllerEditActivity with it
 * under request code 0.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

import com.ixnovan.smartkey.database.Controller;

@SuppressWarnings("Convert2Lambda")
class AddControllerListener implements View.OnClickListener {
	final ElevatorActivity activity;

	AddControllerListener(ElevatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int n = activity.elevatorPresenter.getMaxControllerId();
		int c;
		// A negative maximum means there are no controllers yet, so numbering starts at 1.
		// Otherwise a maximum of 3 gives 4.
		if (n < 0) {
			c = 1;
		} else {
			c = n + 1;
		}
		Controller controller = new Controller();
		controller.setNumber(c);
		controller.setElevatorId(activity.elevatorId);
		Intent intent = new Intent(activity, ControllerEditActivity.class);
		// The Controller is passed as an extra object, not as JSON, so ControllerEditActivity must
		// read "ControllerValue" the same way.
		intent.putExtra("ControllerValue", controller);
		activity.startActivityForResult(intent, 0);
	}
}
