/*
 * Holds one check box row and wires two click paths. A tap on the box itself and a tap on the rest
 * of the row both end in the same CheckListener call with the box's new state. The listener is
 * optional and can be set or replaced at any time after construction.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final CheckBox checkBox;
    public final TextView contentView;
    public long selectedId = -1;
    /**
     * May stay null; both click listeners test for null before calling it.
     */
    CheckListener checkListener;

    public CheckBoxViewHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.checkBox);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        contentView = view.findViewById(R.id.content);
        itemView = view;
        itemView.setOnClickListener(new CheckBoxRowClickListener(this));
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface CheckListener {
        void onCheckedChanged(boolean isChecked);
    }
}
