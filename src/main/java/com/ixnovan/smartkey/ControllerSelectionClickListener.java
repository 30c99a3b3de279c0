package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class ControllerSelectionClickListener implements View.OnClickListener {

    final ControllerEditActivity activity;

    ControllerSelectionClickListener(ControllerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, SpinnerActivity.class);
        intent.putExtra("Selection", activity.device.getChannel());
        intent.putStringArrayListExtra("Items", activity.channelNames);
        // Request code 0 marks a channel choice, while the serial picker uses 1.
        activity.startActivityForResult(intent, 0);

    }
}
