/*
 * Adds swipe-to-reveal delete on top of ItemTouchHelper: a swiped row is held open with a red
 * button at its right edge instead of being removed. onChildDraw clamps the row offset while a
 * button shows, and the attach methods swap the RecyclerView's single touch listener as the
 * gesture proceeds. Decorations repaint the button through drawPendingDelete, and
 * SwipeReleaseTouchListener hit-tests swipeRect on lift.
 */
package com.ixnovan.smartkey;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

class SwipeDeleteCallback extends ItemTouchHelper.Callback {
	/**
	 * While true, convertToAbsoluteDirection reports no directions, so ItemTouchHelper starts no
	 * new swipe. SwipeReleaseTouchListener clears it on lift.
	 */
	boolean swipeBlocked = false;
	/**
	 * Which button is held open. GONE means none, and onChildDraw then draws the row normally.
	 */
	SwipeState swipeState = SwipeState.GONE;
	/**
	 * Hit area of the last drawn button, or null. It is set only when the button is drawn in
	 * RIGHT_VISIBLE.
	 */
	RectF swipeRect = null;
	SwipeActionListener listener;
	/**
	 * Last row passed to onChildDraw; drawPendingDelete repaints its button until the release
	 * listener clears it.
	 */
	ViewHolder activeViewHolder = null;

	SwipeDeleteCallback(SwipeActionListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public int convertToAbsoluteDirection(int dragFlags, int layoutDirection) {
		// While blocked, each call re-checks the state. The block ends once swipeState is GONE,
		// but that call still returns 0.
		if (swipeBlocked) {
			swipeBlocked = swipeState != SwipeState.GONE;
			return 0;
		}
		return super.convertToAbsoluteDirection(dragFlags, layoutDirection);
	}

	private void drawDeleteButton(Canvas c, RecyclerView.ViewHolder viewHolder) {

        View itemView = viewHolder.itemView;

        // A fixed 180 px band at the row's right edge. For a row whose right is 1080, it spans x
        // 900 to 1080.
        float deleteButtonWidth = 180;

        Paint paint = new Paint();

        RectF rect = new RectF(itemView.getRight() - deleteButtonWidth, itemView.getTop(),
                itemView.getRight(), itemView.getBottom());

        paint.setColor(Color.RED);
        c.drawRoundRect(rect, 16f, 16f, paint);

        drawButtonText(itemView.getContext().getString(R.string.delete), c, rect, paint);

        // Reset on every draw, so a rect from an earlier row or state cannot catch a later tap.
        swipeRect = null;
        if (swipeState == SwipeState.RIGHT_VISIBLE) {
            swipeRect = rect;
        }
    }

    void drawPendingDelete(Canvas c) {
		if(activeViewHolder != null) {
			drawDeleteButton(c, activeViewHolder);
		}
	}

    void setChildrenClickable(RecyclerView view, boolean clickable) {
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setClickable(clickable);
        }
    }

    private void drawButtonText(String text, Canvas c, RectF button, Paint p) {
        int textSize;

        textSize = 40;
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);

        float textWidth = p.measureText(text);

        // The measured width centers the text horizontally. Adding 20 moves the baseline down by
        // half the 40 px size: a button with centerY 60 puts the baseline at 80.
        c.drawText(text, button.centerX() - textWidth / 2, button.centerY() + 20, p);
    }

	@SuppressLint("ClickableViewAccessibility")
	final void attachRecoverListener(final Canvas c, final RecyclerView recyclerView,
	                                 final ViewHolder viewHolder, final float dX,
	                                 final float dY, final int actionState,
	                                 final boolean isCurrentlyActive) {

		// Each attach method replaces the RecyclerView's one touch listener and captures this
		// frame's draw arguments for the next step of the gesture.
		recyclerView.setOnTouchListener(new SwipeDownTouchListener(this, c, recyclerView, viewHolder,
				dX, dY, actionState, isCurrentlyActive));
	}

	@SuppressLint("ClickableViewAccessibility")
	private void attachSwipeOutListener(final Canvas c, final RecyclerView recyclerView,
	                                    final ViewHolder viewHolder, final float dX,
	                                    final float dY, final int actionState,
	                                    final boolean isCurrentlyActive) {
		recyclerView.setOnTouchListener(new SwipeOutTouchListener(this, dX, c, recyclerView,
				viewHolder,dY, actionState, isCurrentlyActive));
	}

    @SuppressLint("ClickableViewAccessibility")
    final void attachReleaseListener(Canvas c, RecyclerView recyclerView,
                                     RecyclerView.ViewHolder viewHolder, final float dX,
                                     final float dY, final int actionState,
                                     final boolean isCurrentlyActive) {
        // No dX is passed because the release listener redraws the row at offset 0.
        recyclerView.setOnTouchListener(new SwipeReleaseTouchListener(this, c, recyclerView, viewHolder,
                dY, actionState, isCurrentlyActive));
    }

	@Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Restricting swipe direction
            if (swipeState != SwipeState.GONE) {
                // Holds the row open. In RIGHT_VISIBLE the row cannot come back right of -200 px,
                // so a drag to dX -50 still draws at -200 and the button stays uncovered.
                if (swipeState == SwipeState.LEFT_VISIBLE) {
                    dX = Math.max(dX, 200);
                }
                if (swipeState == SwipeState.RIGHT_VISIBLE) {
                    dX = Math.min(dX, -200);
                }
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            } else {
                // With no button open, each swipe frame installs a fresh SwipeOutTouchListener
                // carrying the current offset.
                this.attachSwipeOutListener(c, recyclerView, viewHolder, dX, dY, actionState,
						isCurrentlyActive);
            }
        }

        // Also covers non-swipe action states. Once a button is open, the clamped draw above is
        // the only draw.
        if (swipeState == SwipeState.GONE) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
	    // Recorded on every call, so the decoration paints the button for whichever row was drawn
	    // last.
	    activeViewHolder = viewHolder;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;  //no drag and drop
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
	    // Holders with getItemViewType() below 2 get no direction flags. All others get only
	    // ItemTouchHelper.LEFT.
	    if (viewHolder.getItemViewType() < 2) {
		    return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
	    } else {
		    return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
	    }
    }

    // Draws through the base implementation, without the direction limits of the override above
    void drawDefault(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder,
                     float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
