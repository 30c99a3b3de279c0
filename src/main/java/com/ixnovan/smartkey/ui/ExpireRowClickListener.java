/*
 * Makes a tap on an expire row flip its CheckBox, since a row tap leaves the box alone, then
 * reports the new state to the ExpireListener.
 */
package com.ixnovan.smartkey.ui;

import android.view.View;
import android.widget.CheckBox;

class ExpireRowClickListener implements View.OnClickListener {
    final ExpireCheckViewHolder owner;

    ExpireRowClickListener(ExpireCheckViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = owner.checkBox;
        checkBox.setChecked(!checkBox.isChecked());
        if (null != owner.listener) {
            owner.listener.onExpireChecked(owner.checkBox.isChecked());
        }
    }
}
