package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class UnitDecoration extends RecyclerView.ItemDecoration {
    final UnitActivity activity;

    UnitDecoration(UnitActivity activity) {
        this.activity = activity;
    }

    /**
     * Draws the pending delete button on each pass. The activity's touchCallback must be set
     * first.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
	    activity.touchCallback.drawPendingDelete(c);
    }
}
