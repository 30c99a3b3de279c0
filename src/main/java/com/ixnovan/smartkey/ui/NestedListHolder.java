/*
 * Base holder for a row that contains its own RecyclerView, found by id once so subclasses can
 * give it a layout manager and adapter.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnovan.smartkey.R;

public class NestedListHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final RecyclerView recyclerView;

    public NestedListHolder(View view) {
        super(view);
        itemView = view;
        recyclerView = view.findViewById(R.id.recycler);
    }
}
