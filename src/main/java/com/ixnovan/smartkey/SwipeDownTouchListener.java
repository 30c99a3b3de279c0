/*
 * Holds a canvas, RecyclerView, view holder, offsets dX and dY, action state and active flag
 * captured when the listener is made. On ACTION_DOWN it hands these same values to
 * swipeHelper.attachReleaseListener. The values are never updated from the touch event. It always
 * returns false, so the event still reaches the view.
 */
package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class SwipeDownTouchListener implements View.OnTouchListener {

    final SwipeDeleteCallback swipeHelper;
    final Canvas canvas;
    final RecyclerView recyclerView;
    final RecyclerView.ViewHolder viewHolder;
    final float dX;
    final float dY;
    final int actionState;
    final boolean isCurrentlyActive;

    SwipeDownTouchListener(SwipeDeleteCallback swipeHelper, Canvas canvas, RecyclerView recyclerView,
                           RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        this.swipeHelper = swipeHelper;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dX = dX;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the first touch of a gesture does anything; moves and lifts are ignored.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            swipeHelper.attachReleaseListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
        return false;
    }
}
