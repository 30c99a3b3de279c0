/*
 * Watches touches for the end of a swipe. On ACTION_UP or ACTION_CANCEL it sets swipeBlocked and
 * uses the dX captured at construction to choose which side is left showing. It then attaches the
 * recover listener and makes the RecyclerView's children unclickable. Any other action clears
 * swipeBlocked, and no event is consumed.
 */
package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

class SwipeOutTouchListener implements View.OnTouchListener {

    final SwipeDeleteCallback swipeHelper;
    final float dX;
    final Canvas canvas;
    final RecyclerView recyclerView;
    final RecyclerView.ViewHolder viewHolder;
    final float dY;
    final int actionState;
    final boolean isCurrentlyActive;

    SwipeOutTouchListener(SwipeDeleteCallback swipeHelper, float dX, Canvas canvas, RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive) {
        this.swipeHelper = swipeHelper;
        this.dX = dX;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Set on every event, so a move or down clears the flag again.
        swipeHelper.swipeBlocked = motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || motionEvent.getAction() == MotionEvent.ACTION_UP;

        if (swipeHelper.swipeBlocked) {
            // The 200 threshold is in the same units as dX. A dX of -250 gives RIGHT_VISIBLE and
            // 250 gives LEFT_VISIBLE. A dX of 150 leaves swipeState as it was.
            if (dX < -200.0F) {
                swipeHelper.swipeState = SwipeState.RIGHT_VISIBLE;
            } else if (dX > 200.0F) {
                swipeHelper.swipeState = SwipeState.LEFT_VISIBLE;
            }
            // Because the state can be left over from before, a short swipe still attaches the
            // recover listener if a side was already showing.
            if (swipeHelper.swipeState != SwipeState.GONE) {
                swipeHelper.attachRecoverListener(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                swipeHelper.setChildrenClickable(recyclerView, false);
            }
        }

        return false;
    }
}
