package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.util.Log;

import com.ixnovan.smartkey.database.SmartKeyDbHelper;
import com.ixnovan.smartkey.database.User;

@SuppressWarnings("Convert2Lambda")
class DeleteElevatorListener implements DialogInterface.OnClickListener {
    final UnitActivity activity;
    final int position;

    DeleteElevatorListener(UnitActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position is the adapter position. sectionAdapter.toInnerPosition maps it to the item
		// index used for lookup and removal. notifyItemRemoved takes the raw position.
		long id = activity.elevatorManager.elevatorIdAt(activity.sectionAdapter.toInnerPosition(position));
		// A negative id only logs an error. Nothing is deleted from the database or the list.
		if (id < 0) {
			Log.e(UnitActivity.TAG, "elevatorId id should not < 0");
			return;
		}
		SmartKeyDbHelper.getInstance(activity).deleteElevator(id);
		// Authorizations are pruned right after the elevator row is deleted and before the list is
		// updated.
		User.pruneAuthorizations(activity);
		activity.elevatorManager.removeElevator(activity.sectionAdapter.toInnerPosition(position));
		activity.elevatorManager.notifyItemRemoved(position);
	}
}
