package com.ixnovan.smartkey;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

class ImageSizeListener implements ViewTreeObserver.OnPreDrawListener {
    final PanelRefresher fragment;

    ImageSizeListener(PanelRefresher fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        if (fragment.getView() == null) return true;
        ImageView imageView = fragment.getView().findViewById(R.id.imageView);

        int height = imageView.getMeasuredHeight();
        int width =  imageView.getMeasuredWidth();
        if (width == 0 || height == 0) {
            return true;
        }

        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.scale = Math.min(width, height);
        fragment.refreshContent();

        return true;
    }
}
