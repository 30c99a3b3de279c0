package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class UserListDecoration extends RecyclerView.h {
    final UserActivity activity;

    UserListDecoration(UserActivity activity) {
        this.activity = activity;
    }

    /**
     * Each decoration draw pass hands the canvas to activity.itemPainter.
     */
    @Override
    public void a(Canvas canvas, RecyclerView parent, RecyclerView.s state) {
        activity.itemPainter.onDraw(canvas);
    }
}
