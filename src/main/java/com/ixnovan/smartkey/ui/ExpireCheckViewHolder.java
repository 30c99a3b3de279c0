/*
 * Holds one row with an expire CheckBox, a label and an expire time text. A tap on the box or on
 * the rest of the row both end in one ExpireListener call with the box's new state, the row path
 * flipping the box itself first.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

public class ExpireCheckViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final CheckBox checkBox;
    public final TextView contentView;
    public final TextView expireTime;
    public long selectedId = -1;
    /**
     * Optional; both click listeners skip the call while it is null.
     */
    ExpireListener listener;

    public ExpireCheckViewHolder(View view) {
        super(view);
        checkBox = view.findViewById(R.id.checkBox);
        checkBox.setOnClickListener(new ExpireCheckClickListener(this));
        contentView = view.findViewById(R.id.content);
        expireTime = view.findViewById(R.id.expireTime);
        itemView = view;
        itemView.setOnClickListener(new ExpireRowClickListener(this));
    }

    public void setExpireListener(ExpireListener expireListener) {
        this.listener = expireListener;
    }

    public interface ExpireListener {
        void onExpireChecked(boolean isExpired);
    }
}
