package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.util.Log;

import com.ixnovan.smartkey.database.SmartKeyDbHelper;

@SuppressWarnings("Convert2Lambda")
class DeleteControllerListener implements DialogInterface.OnClickListener {
	final ElevatorActivity activity;
	final int position;

	DeleteControllerListener(ElevatorActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// position is the adapter position. sectionAdapter.toInnerPosition maps it to the item
		// index used for lookup and removal. notifyItemRemoved takes the raw position.
		long id = activity.elevatorPresenter.getControllerId(activity.sectionAdapter.toInnerPosition(position));
		// A negative id only logs an error. Nothing is deleted from the database or the list.
		if (id < 0) {
			Log.e(ElevatorActivity.TAG, "elevatorId id should not < 0");
			return;
		}
		// The database row is deleted before the list entry, so the list never drops a row that is
		// still stored.
		SmartKeyDbHelper.getInstance(activity).deleteController(id);
		activity.elevatorPresenter.removeController(activity.sectionAdapter.toInnerPosition(position));
		activity.elevatorPresenter.notifyItemRemoved(position);
	}
}
