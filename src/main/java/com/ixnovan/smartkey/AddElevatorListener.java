/*
 * Handles the click that starts a new elevator in the current unit. It numbers the elevator one
 * past maxElevatorNumber(), then sends it as Gson JSON to ElevatorEditActivity under request code
 * 0.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.Elevator;

@SuppressWarnings("Convert2Lambda")
class AddElevatorListener implements View.OnClickListener {
	final UnitActivity activity;

	AddElevatorListener(UnitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int n = activity.elevatorManager.maxElevatorNumber();
		int c;
		// A negative maximum starts numbering at 1. A maximum of 2 gives 3.
		if (n < 0) {
			c = 1;
		} else {
			c = n + 1;
		}
		Elevator elevator = new Elevator();
		// The computed number goes into setType and is also formatted into the default name.
		elevator.setType(c);
		elevator.setName(String.format(activity.getString(R.string.default_elevator_name), c));
		elevator.setGroupId(activity.unitId);
		Intent intent = new Intent(activity, ElevatorEditActivity.class);
		intent.putExtra("ElevatorValue", new Gson().toJson(elevator));
		activity.startActivityForResult(intent, 0);
	}
}
