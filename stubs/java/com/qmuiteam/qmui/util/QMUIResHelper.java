package com.qmuiteam.qmui.util;

// Stand-in for QMUI's QMUIResHelper (com.qmuiteam:qmui), which no registry serves for a
// support-library app. Only the members this project calls, written from its callers.

import android.content.Context;
import android.util.TypedValue;

public class QMUIResHelper {

    /**
     * Pixel size of a dimension attribute of the context's theme, 0 when the theme does not set
     * it.
     */
    public static int getAttrDimen(Context context, int attrRes) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrRes, typedValue, true)) {
            return 0;
        }
        return TypedValue.complexToDimensionPixelSize(typedValue.data,
                context.getResources().getDisplayMetrics());
    }
}
