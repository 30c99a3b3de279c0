/*
 * Opens UserActivity for a selected user, passing the key as the UserId extra. It starts the
 * activity for a result with request code 1, so the outcome returns to UserManageActivity.
 */
package com.ixnovan.smartkey;

import android.content.Intent;

class UserOpenListener implements UserManageActivity.UserSelectListener
{
  final UserManageActivity activity;

  UserOpenListener(UserManageActivity userManageActivity) {
    activity = userManageActivity;
  }

  @Override
  public void onUserSelected(long key) {
    Intent intent = new Intent(activity, UserActivity.class);
    intent.putExtra("UserId", key);
    activity.startActivityForResult(intent, 1);
  }
}
