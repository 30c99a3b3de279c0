package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class ControllerItemsClickListener implements View.OnClickListener {

    final ControllerEditActivity activity;

    ControllerItemsClickListener(ControllerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SpinnerActivity.class);
        intent.putExtra("Selection", activity.device.getSerial());
        intent.putStringArrayListExtra("Items", activity.serialNames);
        // Request code 1 marks a serial choice, while the channel picker uses 0.
        activity.startActivityForResult(intent, 1);
    }
}
