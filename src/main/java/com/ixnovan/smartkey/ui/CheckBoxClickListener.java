/*
 * Forwards a tap on a row's CheckBox to the row's check listener; the CheckBox has already toggled
 * itself, so isChecked gives the new state.
 */
package com.ixnovan.smartkey.ui;

import android.view.View;

class CheckBoxClickListener implements View.OnClickListener {
    final CheckBoxViewHolder owner;

    CheckBoxClickListener(CheckBoxViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.checkListener) {
            owner.checkListener.onCheckedChanged(owner.checkBox.isChecked());
        }
    }
}
