/*
 * A touch listener that never consumes an event, since it always returns false. The stored helper
 * is not read.
 */
package com.ixnovan.smartkey;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {

    final SwipeReleaseTouchListener helper;

    NoOpTouchListener(SwipeReleaseTouchListener helper) {
        this.helper = helper;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
