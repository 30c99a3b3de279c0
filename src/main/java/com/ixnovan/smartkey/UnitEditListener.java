/*
 * Opens UnitEditActivity to edit one unit, sending the unit as a JSON string.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixnovan.smartkey.database.DeviceInfo;

class UnitEditListener implements DialogInterface.OnClickListener {

    final CommunityActivity activity;
    final DeviceInfo unit;

    UnitEditListener(CommunityActivity activity, DeviceInfo unit) {
        this.activity = activity;
        // The unit is fixed when the listener is made, so the dialog edits that unit even if the
        // list changes later.
        this.unit = unit;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(activity, UnitEditActivity.class);
        // The unit travels as the string from gson.toJson under "UnitValue". Request code 0 identifies
        // the result.
        Gson gson = new Gson();
        String unitValue =
                gson.toJson(unit);
        intent.putExtra("UnitValue", unitValue);
        activity.startActivityForResult(intent, 0);
    }
}
