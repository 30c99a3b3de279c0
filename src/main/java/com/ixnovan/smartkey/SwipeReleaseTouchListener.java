/*
 * Finishes a swipe gesture when the finger lifts, after SwipeDeleteCallback.attachReleaseListener
 * installs it. On ACTION_UP it redraws the row closed, swaps in a NoOpTouchListener, re-enables
 * child clicks and unblocks swiping. It reports the adapter position to the SwipeActionListener
 * only if the lift point lies inside the last drawn button. Then it clears the owner's state so no
 * button stays pending.
 */
package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("Convert2Lambda")
class SwipeReleaseTouchListener implements View.OnTouchListener {
	final SwipeDeleteCallback owner;
    final Canvas canvas;
    final RecyclerView recyclerView;
    final RecyclerView.ViewHolder viewHolder;
    /**
     * Captured at install time and reused for the closing redraw. Only the horizontal offset is
     * forced to 0.
     */
    final float dY;
    final int actionState;
    final boolean isCurrentlyActive;

    SwipeReleaseTouchListener(SwipeDeleteCallback owner, Canvas canvas, RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder, float dY, int actionState, boolean isCurrentlyActive) {

        this.owner = owner;
        this.canvas = canvas;
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.dY = dY;
        this.actionState = actionState;
        this.isCurrentlyActive = isCurrentlyActive;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Redraws the row with dX 0 through the base drawing, so the clamp in
            // SwipeDeleteCallback.onChildDraw cannot hold it open.
            owner.drawDefault(canvas, recyclerView, viewHolder, 0f, dY,
                    actionState, isCurrentlyActive);
            // Replacing itself means a later ACTION_UP is not handled a second time.
            recyclerView.setOnTouchListener(new NoOpTouchListener(this));

            // Restores clicks on attached rows and lets convertToAbsoluteDirection accept new
            // swipes before any callback runs.
            owner.setChildrenClickable(recyclerView, true);
            owner.swipeBlocked = false;
            // swipeRect is set only by a draw in RIGHT_VISIBLE, so lifting outside the button
            // closes the row with no callback.
            if (owner.listener != null && owner.swipeRect != null &&
                    owner.swipeRect.contains(event.getX(), event.getY())) {

                if (owner.swipeState == SwipeState.LEFT_VISIBLE) {
                    owner.listener.onLeftSwiped(viewHolder.getAdapterPosition());
                } else if(owner.swipeState == SwipeState.RIGHT_VISIBLE) {
                    owner.listener.onRightSwiped(viewHolder.getAdapterPosition());
                }
            }
            // Cleared only after the callback, so the branch above still sees which side was open.
            // A null activeViewHolder stops the decoration from repainting the button.
            owner.swipeState = SwipeState.GONE;
            owner.activeViewHolder = null;

        }
        // Returning false on every event leaves it unconsumed, so RecyclerView and ItemTouchHelper
        // still see it.
        return false;
    }
}
