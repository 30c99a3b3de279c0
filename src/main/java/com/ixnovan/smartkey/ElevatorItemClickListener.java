/*
 * Click handler for an elevator row. It forwards the database id stored in that row's holder to
 * the adapter's callback, and does nothing when no callback is set.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

class ElevatorItemClickListener implements View.OnClickListener {
    final ElevatorListAdapter owner;
    final RecyclerView.ViewHolder holder;

    ElevatorItemClickListener(ElevatorListAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Selecting
        if (owner.listener == null) return;

        // selectedId is written when the row is bound, so the click reports the elevator currently
        // shown in that view.
        SimpleTextViewHolder holder = (SimpleTextViewHolder) this.holder;

        owner.listener.onElevatorIdReceived(holder.selectedId);
    }
}
