package com.ixnovan.smartkey.database;

import android.content.Context;

/**
 * Robolectric keeps static fields between tests, so each test starts a helper on its own fresh
 * data folder.
 */
public class TestDatabase {
    public static SmartKeyDbHelper fresh(Context context) {
        SmartKeyDbHelper.resetInstance(context);
        return SmartKeyDbHelper.getInstance(context);
    }
}
