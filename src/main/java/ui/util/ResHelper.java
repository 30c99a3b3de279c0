package ui.util;

import android.content.Context;
import android.util.TypedValue;

public class ResHelper {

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
