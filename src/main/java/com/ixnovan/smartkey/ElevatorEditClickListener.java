/*
 * Dialog button handler that opens ElevatorEditActivity for one elevator. It passes the elevator
 * as JSON under ElevatorValue and starts the activity for a result with request code 0, so
 * UnitActivity receives the outcome in onActivityResult.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.Elevator;

class ElevatorEditClickListener implements DialogInterface.OnClickListener {
    final UnitActivity owner;
    final Elevator elevator;

    ElevatorEditClickListener(UnitActivity unitActivity, Elevator elevator) {
        owner = unitActivity;
        this.elevator = elevator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.owner, ElevatorEditActivity.class);
        intent.putExtra("ElevatorValue", new Gson().toJson(this.elevator));
        owner.startActivityForResult(intent, 0);
    }
}
