/*
 * Forwards a click on an elevator-list row to the owning ElevatorAdapter's listener. The row's
 * selectedId is passed to onControllerIdReceived, and the click is dropped while no listener is
 * set.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

class ControllerItemClickListener implements View.OnClickListener {
    final ElevatorAdapter owner;
    final RecyclerView.ViewHolder holder;
    ControllerItemClickListener(ElevatorAdapter owner, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            // The holder must be a SimpleTextViewHolder, or this cast throws ClassCastException.
            SimpleTextViewHolder sh = (SimpleTextViewHolder) holder;
            owner.listener.onControllerIdReceived(sh.selectedId);
        }
    }
}
