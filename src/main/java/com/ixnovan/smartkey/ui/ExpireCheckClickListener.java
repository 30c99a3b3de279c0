/*
 * Forwards a tap on the expire CheckBox to the row's ExpireListener; the box has already toggled,
 * so isChecked is its new state.
 */
package com.ixnovan.smartkey.ui;

import android.view.View;

class ExpireCheckClickListener implements View.OnClickListener {
    final ExpireCheckViewHolder owner;

    ExpireCheckClickListener(ExpireCheckViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.listener) {
            owner.listener.onExpireChecked(owner.checkBox.isChecked());
        }
    }
}
