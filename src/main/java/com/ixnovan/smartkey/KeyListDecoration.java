/*
 * Item decoration that asks the fragment's SwipeDeleteCallback to paint the pending delete button
 * on every list draw. swipeCallback must be set before the first draw.
 */
package com.ixnovan.smartkey;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

class KeyListDecoration extends RecyclerView.ItemDecoration {
    final KeyListFragment fragment;

    KeyListDecoration(KeyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
	    fragment.swipeCallback.drawPendingDelete(c);
    }
}
