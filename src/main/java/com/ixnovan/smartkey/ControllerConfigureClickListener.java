/*
 * Opens ControllerConfigureActivity for the activity's current controller, passing its id as the
 * "ControllerId" extra.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class ControllerConfigureClickListener implements View.OnClickListener {

    final ControllerActivity activity;

    ControllerConfigureClickListener(ControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A controller that was not found opens nothing.
        if (activity.controller == null) {
            return;
        }
        Intent intent = new Intent(activity, ControllerConfigureActivity.class);
        // The controller is read at click time, not when the listener is made.
        intent.putExtra("ControllerId", activity.controller.getId());
        activity.startActivity(intent);
    }
}
