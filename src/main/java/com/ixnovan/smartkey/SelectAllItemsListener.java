package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;

import com.ixnovan.smartkey.ui.CheckBoxViewHolder;

import java.util.Collections;

/**
 * The "all elevators" box of AuthEditAdapter: checks or clears every elevator of the group and
 * redraws the elevator rows, which follow it.
 */
class SelectAllItemsListener implements CheckBoxViewHolder.CheckListener {
    final AuthEditAdapter adapter;
    final RecyclerView.ViewHolder holder;

    SelectAllItemsListener(AuthEditAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        Collections.fill(adapter.selectedGroup.elevatorChecked, isChecked);
        adapter.notifyItemRangeChanged(2, adapter.selectedGroup.elevators.size());
    }
}
