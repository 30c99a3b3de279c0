/*
 * Gson TypeToken subclass that captures the generic type Set<Long> for deserializing, while
 * keeping a reference to a QrPagerFragment.
 */
package com.ixnovan.smartkey;

import java.util.Set;

class QrSelectionHolder extends com.google.gson.reflect.TypeToken<Set<Long>> {
    final QrPagerFragment fragment;
    QrSelectionHolder(QrPagerFragment f) {
        super();
        fragment = f;
    }
}
