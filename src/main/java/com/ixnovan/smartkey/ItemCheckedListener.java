package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;

import com.ixnovan.smartkey.ui.CheckBoxViewHolder;

/**
 * One elevator's box in AuthEditAdapter: stores its state and redraws the "all elevators" row
 * (position 1), which shows whether every elevator is checked.
 */
class ItemCheckedListener implements CheckBoxViewHolder.CheckListener {
    final AuthEditAdapter adapter;
    final RecyclerView.ViewHolder holder;

    ItemCheckedListener(AuthEditAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        int index = adapter.resolvePosition(holder.getAdapterPosition()).index;
        adapter.selectedGroup.elevatorChecked.set(index, isChecked);
        adapter.notifyItemChanged(1);
    }
}
