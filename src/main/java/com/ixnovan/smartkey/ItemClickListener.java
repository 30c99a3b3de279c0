package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

class ItemClickListener implements View.OnClickListener {
    final UserListAdapter owner;
    final RecyclerView.ViewHolder holder;

    ItemClickListener(UserListAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (owner.manageListener != null) {
            SimpleTextViewHolder vh = (SimpleTextViewHolder) holder;
            owner.manageListener.onUserSelected(vh.selectedId);
        }
    }
}
