/*
 * Feeds a RecyclerView from a list of option strings, inflating an item_simple row per option and
 * attaching a click listener each time a row is bound.
 */
package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

import java.util.List;

/**
 * Shows each option string with its icon always visible; taps go through OptionClickListener
 * to listener.
 */
public class OptionListAdapter extends RecyclerView.Adapter<SimpleTextViewHolder> {
    final OptionListFragment.OptionSelectListener listener;
    /**
     * The same list object the fragment clears and refills, so changes show only after a notify
     * call on this adapter.
     */
    final List<String> items;

    OptionListAdapter(List<String> items, OptionListFragment.OptionSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SimpleTextViewHolder holder, int position) {
        holder.text.setText(items.get(position));
        holder.icon.setVisibility(View.VISIBLE);
        // A new OptionClickListener is made on every bind, replacing the one left from the row's
        // previous item.
        holder.itemView.setOnClickListener(new OptionClickListener(this, holder));
    }

    @Override
    public SimpleTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate负责将被选中的布局填充到父容器中
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple, parent, false);
        return new SimpleTextViewHolder(view);
    }
}
