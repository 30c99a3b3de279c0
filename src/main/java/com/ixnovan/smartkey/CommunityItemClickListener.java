/*
 * Reports the id of a clicked unit row to the adapter's listener. The holder is cast to
 * SimpleTextViewHolder, which onBindViewHolder only pairs with unit rows.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

class CommunityItemClickListener implements View.OnClickListener {

    final CommunityAdapter adapter;
    final RecyclerView.ViewHolder holder;

    CommunityItemClickListener(CommunityAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // With no listener the click does nothing.
        if (adapter.listener != null) {
            SimpleTextViewHolder holder = (SimpleTextViewHolder) this.holder;
            // selectedId is read at click time, so it is the id from the holder's latest bind.
            adapter.listener.onCommunityId(holder.selectedId);
        }
    }
}
