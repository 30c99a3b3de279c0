package com.kaopiz.kprogresshud;

import android.content.Context;

/**
 * Unit conversion for the HUD's sizes.
 */
public class b_2 {
    /**
     * Density-independent pixels to pixels, truncated.
     */
    public static int a(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
