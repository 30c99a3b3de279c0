/*
 * Makes a tap on a check box row flip its CheckBox and report the new state to the row's listener.
 */
package com.ixnovan.smartkey.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxRowClickListener implements View.OnClickListener {
    final CheckBoxViewHolder owner;

    CheckBoxRowClickListener(CheckBoxViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = owner.checkBox;
        // A row tap leaves the box untouched, so it is flipped here first.
        checkBox.setChecked(!checkBox.isChecked());
        if (null != owner.checkListener) {
            owner.checkListener.onCheckedChanged(owner.checkBox.isChecked());
        }
    }
}
