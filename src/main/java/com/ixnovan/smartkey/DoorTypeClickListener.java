/*
 * Opens SpinnerActivity to pick a door type, passing the current door type as "Selection" and the
 * choices in doorTypeOptions as "Items". The result comes back under request code 1.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class DoorTypeClickListener implements View.OnClickListener {

    final ControllerEditActivity activity;

    DoorTypeClickListener(ControllerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SpinnerActivity.class);
        intent.putExtra("Selection", activity.controller.getDoorType());
        intent.putStringArrayListExtra("Items", activity.doorTypeOptions);
        // Request code 1 marks a door type choice, while the type picker uses 0.
        activity.startActivityForResult(intent, 1);
    }
}
