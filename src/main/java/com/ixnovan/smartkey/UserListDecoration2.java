package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class UserListDecoration2 extends RecyclerView.ItemDecoration
{
  final UserManageActivity activity;

  UserListDecoration2(UserManageActivity userManageActivity) {
    activity = userManageActivity;
  }

  /**
   * Each decoration pass draws the activity's decorationPainter onto the list canvas.
   */
  @Override
  public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
    activity.decorationPainter.draw(canvas);
  }
}
