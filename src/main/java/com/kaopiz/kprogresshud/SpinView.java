package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

/**
 * The spinner image, turned 30 degrees per frame by k while attached to a window.
 */
public class SpinView extends ImageView implements c_2 {
    // rotation in degrees
    float a;
    // delay between frames in milliseconds, 12 frames per second at normal speed
    int b;
    // k reposts itself only while this is set
    boolean c;
    private k d;

    public SpinView(Context context) {
        super(context);
        setImageResource(h.kprogresshud_spinner);
        b = 1000 / 12;
        d = new k(this);
    }

    @Override
    public void a(float scale) {
        b = (int) (1000 / 12 / scale);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        c = true;
        post(d);
    }

    @Override
    protected void onDetachedFromWindow() {
        c = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(a, getWidth() / 2, getHeight() / 2);
        super.onDraw(canvas);
    }
}
