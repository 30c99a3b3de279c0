/*
 * Grid adapter that shows items as centred text cells, each marked selected or not by a flag at
 * the same index in a parallel Boolean list. The constructor fits that list to the item count,
 * binding colours each cell by its flag, and SelectableClickListener flips a flag, rebinds the
 * cell and tells the SelectListener. getChecked returns the same live list, so callers see every
 * toggle.
 */
package com.ixnovan.smartkey.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnovan.smartkey.R;

import java.util.Collections;
import java.util.List;

public class SelectableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items;
    private final Context context;
    final List<Boolean> checked;
    GridSelectHolder.SelectListener listener;

    public SelectableAdapter(Context context, List<T> items, List<Boolean> checked) {
        this.context = context;
        this.items = items;
        this.checked = checked;
        // Pads or trims the caller's list in place: 5 items with 3 flags appends 2 false entries;
        // 5 items with 7 flags removes indices 5 and 6. When sizes differ the list must support
        // add and remove.
        if (this.checked.size() < this.items.size()) {
            this.checked.addAll(Collections.nCopies(items.size() - this.checked.size(), false));
        } else if (this.checked.size() > this.items.size()) {
            this.checked.subList(items.size(), this.checked.size()).clear();
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder ignores viewType and always
        // inflates the simple text row.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_simple, parent, false);
        return new SimpleTextViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SimpleTextViewHolder item = (SimpleTextViewHolder) holder;
        item.text.setText(items.get(position).toString());
        item.text.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                item.itemView.getLayoutParams();
        // Margins are in pixels, 6 on each side, leaving gaps between grid cells.
        params.setMargins(6, 6, 6, 6);
        if (checked.get(position)) {
            item.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.primaryLightColor));
        } else {
            item.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_200));
        }
        // A new listener is attached on every bind; it keeps the holder rather than the position,
        // so a click reads the holder's current adapter position.
        item.itemView.setOnClickListener(new SelectableClickListener(this, holder));
    }

    public List<Boolean> getChecked() {
        return checked;
    }
}
