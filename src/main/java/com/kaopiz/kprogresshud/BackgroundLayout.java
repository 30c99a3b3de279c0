package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the HUD layout: a rounded rectangle in the HUD's colour behind the indicator and
 * labels.
 */
public class BackgroundLayout extends LinearLayout {
    private final GradientDrawable background = new GradientDrawable();

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.RECTANGLE);
        setBackground(background);
    }

    /**
     * Sets the fill colour.
     */
    public void setBaseColor(int color) {
        background.setColor(color);
    }

    /**
     * Sets the corner radius in dp.
     */
    public void setCornerRadius(float radius) {
        background.setCornerRadius(Helper.dpToPixel(radius, getContext()));
    }
}
