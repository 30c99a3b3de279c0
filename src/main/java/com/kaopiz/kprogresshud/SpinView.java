package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * The spinner image, turned 30 degrees per frame by UpdateViewRunnable while attached to a window.
 */
public class SpinView extends ImageView implements Indeterminate {
    // rotation in degrees
    float rotateDegrees;
    // delay between frames in milliseconds, 12 frames per second at normal speed
    int frameTime;
    // UpdateViewRunnable reposts itself only while this is set
    boolean needToUpdateView;
    private UpdateViewRunnable updateViewRunnable;

    public SpinView(Context context) {
        super(context);
        setImageResource(R.drawable.kprogresshud_spinner);
        frameTime = 1000 / 12;
        updateViewRunnable = new UpdateViewRunnable(this);
    }

    @Override
    public void setAnimationSpeed(float scale) {
        frameTime = (int) (1000 / 12 / scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        needToUpdateView = true;
        post(updateViewRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        needToUpdateView = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotateDegrees, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
