package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class UserListDecoration extends RecyclerView.ItemDecoration {
    final UserActivity activity;

    UserListDecoration(UserActivity activity) {
        this.activity = activity;
    }

    /**
     * Each decoration draw pass draws the pending delete button of activity.swipeCallback.
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        activity.swipeCallback.drawPendingDelete(canvas);
    }
}
