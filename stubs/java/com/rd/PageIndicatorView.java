package com.rd;

// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which no registry serves
// for a support-library app. Written from how this project uses it: placed in a layout beside a
// ViewPager, never called from code.

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Draws one dot per page of the nearest ViewPager (a sibling, or a child of an ancestor) and
 * marks the current page. It follows page changes, adapter changes and data changes.
 */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener {
    private static final int SELECTED_COLOR = 0xFF616161;
    private static final int UNSELECTED_COLOR = 0xFFD0D0D0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };
    private final int radius;
    private final int spacing;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = (int) (4 * density + 0.5f);
        spacing = (int) (8 * density + 0.5f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewPager = findViewPager();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            viewPager.addOnAdapterChangeListener(this);
            setAdapter(viewPager.getAdapter());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.removeOnAdapterChangeListener(this);
            setAdapter(null);
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    private ViewPager findViewPager() {
        for (ViewParent parent = getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ViewPager) {
                    return (ViewPager) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    private void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * spacing;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(2 * radius + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        int width = count * 2 * radius + (count - 1) * spacing;
        float x = (getWidth() - width) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        setAdapter(newAdapter);
    }
}
