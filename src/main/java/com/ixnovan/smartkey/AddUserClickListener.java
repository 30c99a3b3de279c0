/*
 * Click handler that opens UserEditActivity from the given UserManageActivity, started for a
 * result under request code 0.
 */
package com.ixnovan.smartkey;

import android.content.Intent;
import android.view.View;

class AddUserClickListener implements View.OnClickListener {
    final UserManageActivity activity;
    AddUserClickListener(UserManageActivity aty) {
        activity = aty;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, UserEditActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
