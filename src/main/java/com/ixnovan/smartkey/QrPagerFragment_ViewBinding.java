/*
 * Binds QrPagerFragment's three view fields by id in its constructor. ButterKnife's
 * Utils.findRequiredViewAsType throws if a view is missing or of another type. unbind clears
 * nothing, so the fields keep their views.
 */
package com.ixnovan.smartkey;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

public class QrPagerFragment_ViewBinding implements Unbinder {
  private QrPagerFragment target;

  public QrPagerFragment_ViewBinding(QrPagerFragment QrPagerFragment, View view) {
    target = QrPagerFragment;

    QrPagerFragment.mViewPager = Utils.findRequiredViewAsType(view,
      R.id.viewPager, "field 'mViewPager'"
      ,ViewPager.class);
    QrPagerFragment.mSwitchButton = Utils.findRequiredViewAsType(view,
      R.id.switchButton, "field 'mSwitchButton'"
      ,Button.class);
    QrPagerFragment.mPageIndicator = Utils.findRequiredViewAsType(view
      ,R.id.pageIndicatorView, "field 'mPageIndicator'"
      ,PageIndicatorView.class);
  }

  @Override
  public void unbind() {
  }
}
