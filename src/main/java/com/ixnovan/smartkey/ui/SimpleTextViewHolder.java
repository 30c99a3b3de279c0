/*
 * Caches the text and trailing icon of a simple row, found by id once; SelectableAdapter fills the
 * text and centres it for grid cells.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

public class SimpleTextViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final TextView text;
    public final ImageView icon;
    public long selectedId = -1;

    public SimpleTextViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.simple_text);
        icon = view.findViewById(R.id.icon_more);
        itemView = view;
    }
}
