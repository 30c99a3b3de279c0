package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.ui.ButtonViewHolder;

/**
 * A tap on the row body reports that row's unit uid to onAuthEdit. The holder must be a
 * ButtonViewHolder, which UserAuthAdapter creates for every row after 0.
 */
class AuthItemClickListener implements View.OnClickListener {
    final UserAuthAdapter adapter;
    final RecyclerView.ViewHolder holder;

    AuthItemClickListener(UserAuthAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap does nothing.
        if (adapter.listener == null) {
            return;
        }

        ButtonViewHolder bvh = (ButtonViewHolder) holder;
        adapter.listener.onAuthEdit(bvh.selectedId);
    }
}
