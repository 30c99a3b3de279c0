/*
 * Binds SpinnerActivity's mGroupListView to the groupListView view in the given source, failing if
 * that view is absent or of the wrong type; unbind clears the field and throws if called a second
 * time.
 */
package com.ixnovan.smartkey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class SpinnerActivity_ViewBinding implements Unbinder {
  private SpinnerActivity target;

  @UiThread
  public SpinnerActivity_ViewBinding(SpinnerActivity target, View source) {
    this.target = target;

    target.mGroupListView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpinnerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
  }
}
