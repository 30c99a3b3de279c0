/*
 * Looks up the popup's close button by id and assigns it to mCloseButton, throwing if it is absent
 * or not an ImageView. unbind leaves the field set.
 */
package com.ixnovan.smartkey;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QrPopupActivity_ViewBinding implements Unbinder {
  private QrPopupActivity target;

  public QrPopupActivity_ViewBinding(QrPopupActivity QrPopupActivity, View view) {
    target = QrPopupActivity;

    QrPopupActivity.mCloseButton = Utils.findRequiredViewAsType(view
      ,R.id.closeButton, "field 'mCloseButton'"
      ,ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
