package com.ixnovan.smartkey;

import android.view.View;

/**
 * The add button of UserActivity: opens AuthEditActivity for a new authorization.
 */
class UserClickListener implements View.OnClickListener {
    final UserActivity activity;

    UserClickListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openAuthEditor(false, -1);
    }
}
