package com.ixnovan.smartkey;

import android.view.View;

import com.ixnovan.smartkey.ui.FloorViewHolder;

/**
 * Passes a tap on a floor button to the adapter's ItemChosenCallback, using the holder's adapter
 * position at click time; nothing happens when no callback is set.
 */
class FloorClickListener implements View.OnClickListener {
    final FloorAdapter adapter;
    final FloorViewHolder holder;

    FloorClickListener(FloorAdapter adapter, FloorViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            int pos = holder.getAdapterPosition();
            adapter.listener.onItemChosen(pos);
        }
    }
}
