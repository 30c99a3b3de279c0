/*
 * Serves the activity's pageViews list as ViewPager pages. Each page's key object is its own View,
 * so the count and contents follow that list.
 */
package com.ixnovan.smartkey;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ViewPagerAdapter extends PagerAdapter {

    final InitialActivity activity;

    ViewPagerAdapter(InitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added to the container and returned as the key that isViewFromObject checks.
        container.addView(activity.pageViews.get(position));
        return activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed by position from the current list, not through the object passed in.
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Reference equality works because instantiateItem returns the view itself.
        return view == object;
    }
}
