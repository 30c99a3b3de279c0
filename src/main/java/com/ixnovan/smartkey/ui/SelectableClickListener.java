/*
 * Toggles the selection flag of the tapped grid cell, asks the adapter to rebind that cell so its
 * colour follows the flag, and reports the index and new state to the adapter's SelectListener if
 * one is set.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SelectableClickListener implements View.OnClickListener {
    final SelectableAdapter adapter;
    final RecyclerView.ViewHolder holder;

    SelectableClickListener(SelectableAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Boolean isChecked = (Boolean) adapter.checked.get(holder.getAdapterPosition());
        adapter.checked.set(holder.getAdapterPosition(), !isChecked);
        adapter.notifyItemChanged(holder.getAdapterPosition());
        if (null != adapter.listener) {
            adapter.listener.onItemChecked(holder.getAdapterPosition(), !isChecked);
        }
    }
}
