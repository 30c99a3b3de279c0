package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class ElevatorDecoration extends RecyclerView.ItemDecoration {
    final ElevatorActivity activity;

    ElevatorDecoration(ElevatorActivity activity) {
        this.activity = activity;
    }

    /**
     * Draws the pending delete button on each pass. touchHelper must already be set when the
     * list first draws.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
	    activity.touchHelper.drawPendingDelete(c);
    }
}
