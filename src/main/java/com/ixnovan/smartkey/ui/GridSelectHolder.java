/*
 * A list row hosting a nested grid in which each item can be toggled on or off; the grid shows
 * nothing until setupGrid gives it a layout and adapter.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import java.util.List;

public class GridSelectHolder<T> extends NestedListHolder {
    private SelectableAdapter<T> adapter;

    public GridSelectHolder(View view) {
        super(view);
    }

    public void setupGrid(int column, List<T> items, List<Boolean> checked) {
        // Rejects a column count below 1; for example 0 gives the message "column = 0 < 1".
        if (column < 1) {
            throw new IllegalArgumentException(String.format("column = %1$d < 1", column));
        }
        // The adapter pads or trims checked in place to match items.
        adapter = new SelectableAdapter<>(itemView.getContext(), items, checked);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), column));
        recyclerView.setAdapter(adapter);
    }

    interface SelectListener {
        void onItemChecked(int index, boolean isChecked);
    }

}
