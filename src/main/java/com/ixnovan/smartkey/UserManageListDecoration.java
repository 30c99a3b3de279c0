package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class UserManageListDecoration extends RecyclerView.ItemDecoration
{
  final UserManageActivity activity;

  UserManageListDecoration(UserManageActivity userManageActivity) {
    activity = userManageActivity;
  }

  /**
   * Each decoration pass draws the pending delete button of the activity's swipeCallback.
   */
  @Override
  public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    activity.swipeCallback.drawPendingDelete(canvas);
  }
}
