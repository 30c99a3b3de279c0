package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Determinate indicator of 40x40 dp: a grey ring, the annulus at zero progress.
 */
public class AnnularView extends View implements Determinate {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float stroke;

    public AnnularView(Context context) {
        super(context);
        stroke = Helper.dpToPixel(3, context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(ContextCompat.getColor(context, R.color.kprogresshud_grey_color));
    }

    /**
     * Nothing is drawn from the maximum, since no caller sets a progress.
     */
    @Override
    public void setMax(int max) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(Helper.dpToPixel(40, getContext()), Helper.dpToPixel(40, getContext()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - stroke, paint);
    }
}
