/*
 * Fills CommunityEditActivity's @BindView field. The constructor looks up groupListView in the
 * given view and fails if it is missing or of another type. Unbind clears both the field and the
 * target reference, and throws if it is called a second time.
 */
package com.ixnovan.smartkey;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class CommunityEditActivity_ViewBinding implements Unbinder {
  private CommunityEditActivity target;

  public CommunityEditActivity_ViewBinding(CommunityEditActivity target, View source) {
    this.target = target;

    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  public void unbind() {
    CommunityEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
  }
}
