package com.kaopiz.kprogresshud;

import android.content.Context;

/**
 * Unit conversion for the HUD's sizes.
 */
public class Helper {
    /**
     * Density-independent pixels to pixels, truncated.
     */
    public static int dpToPixel(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
