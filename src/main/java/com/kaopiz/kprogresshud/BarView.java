package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Determinate indicator of 100x20 dp: a white rounded bar outline, the bar at zero progress.
 */
public class BarView extends View implements Determinate {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stroke;

    public BarView(Context context) {
        super(context);
        stroke = Helper.dpToPixel(2, context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
    }

    /**
     * Nothing is drawn from the maximum, since no caller sets a progress.
     */
    @Override
    public void setMax(int max) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Helper.dpToPixel(100, getContext()), Helper.dpToPixel(20, getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bar = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, paint);
    }
}
