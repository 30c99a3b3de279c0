/*
 * Opens SpinnerActivity to pick a controller type, passing the current type as "Selection" and the
 * choices in typeOptions as "Items". The result comes back to the activity under request code 0.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class ControllerTypeClickListener implements View.OnClickListener {

    final ControllerEditActivity activity;

    ControllerTypeClickListener(ControllerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, SpinnerActivity.class);
        intent.putExtra("Selection", activity.controller.getType());
        intent.putStringArrayListExtra("Items", activity.typeOptions);
        // Request code 0 marks a type choice, while the door type picker uses 1.
        activity.startActivityForResult(intent, 0);

    }
}
