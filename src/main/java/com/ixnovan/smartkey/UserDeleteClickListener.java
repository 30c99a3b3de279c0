/*
 * Dialog button handler that removes the user at a stored list position from the activity's
 * userAdapter. The position is fixed when the listener is built, and the pressed button's id is
 * not checked.
 */
package com.ixnovan.smartkey;

import android.content.DialogInterface;

class UserDeleteClickListener implements DialogInterface.OnClickListener {
    final UserManageActivity activity;
    final int position;
    UserDeleteClickListener(UserManageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.userAdapter.removeUser(position);
    }
}
