/*
 * Makes the key shown on the QR ViewPager's current page the default key once a page scroll starts
 * settling. Around that save, the fragment's suppressRefresh flag is set true and then back to
 * false. A fragment with no context, or a page index past the end of the key list, skips the save.
 */
package com.ixnovan.smartkey;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;

class QrPageChangeListener implements ViewPager.OnPageChangeListener {
    final QrPagerFragment fragment;

    QrPageChangeListener(QrPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // on 2, make the key of the current page the default key
        if (i == 2) {
            if (fragment.getContext() == null) {
                return;
            }

            // Set only for the span of the setDefaultKey call and cleared right after it.
            fragment.suppressRefresh = true;

            int index = fragment.mViewPager.getCurrentItem();
            ArrayList<KeyInfo> keys =
                    DataRefresher.getInstance(fragment.getContext()).getKeys();
            // Pages are matched to keys by index, so the pager and the key list must share one
            // order.
            if (keys.size() > index) {
                DataRefresher.getInstance(fragment.getContext())
                        .setDefaultKey(fragment.getContext(),
                                keys.get(index).getComposedId());
            }
            fragment.suppressRefresh = false;
        }
    }

    @Override
    public void onPageSelected(int i) {
        // do nothing
    }
}
