/*
 * Relays change events from the wrapped adapter to HeaderRecyclerAdapter. Before each relay it
 * sets hasHeaders from the wrapped count, so the outer adapter reports 0 rows whenever the wrapped
 * one is empty. Positions and counts are passed on unchanged, not shifted for headers.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;

class HeaderAdapterObserver extends RecyclerView.AdapterDataObserver {
    final HeaderRecyclerAdapter adapter;

    HeaderAdapterObserver(HeaderRecyclerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        // The flag is set before notifying, so any getItemCount made during the notification sees
        // the new value.
        adapter.hasHeaders = this.adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        adapter.hasHeaders = this.adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        adapter.hasHeaders = this.adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        adapter.hasHeaders = this.adapter.wrappedAdapter.getItemCount() > 0;
        adapter.notifyItemRangeRemoved(positionStart, itemCount);
    }
}
