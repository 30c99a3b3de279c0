package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class ItemDecorationDrawer extends RecyclerView.ItemDecoration {

    final CommunityActivity activity;

    ItemDecorationDrawer(CommunityActivity activity) {
        this.activity = activity;
    }

    /**
     * Draws the pending delete button of activity.touchHelper on every decoration pass.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        activity.touchHelper.drawPendingDelete(c);
    }
}
