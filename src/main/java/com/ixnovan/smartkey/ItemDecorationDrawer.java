package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class ItemDecorationDrawer extends RecyclerView.ItemDecoration {

    final CommunityActivity activity;

    ItemDecorationDrawer(CommunityActivity activity) {
        this.activity = activity;
    }

    /**
     * Draws activity.overlay onto the canvas on every decoration pass.
     */
    @Override
    public void a(Canvas c, RecyclerView parent, RecyclerView.State state) {
        activity.overlay.draw(c);
    }
}
