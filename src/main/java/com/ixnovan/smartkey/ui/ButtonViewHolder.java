/*
 * Caches the text label and button of one list row, found by id once at construction so binding
 * code can reach them without further lookups.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final TextView text;
    public final Button button;
    /**
     * Starts at -1 until a caller stores an id.
     */
    public long selectedId = -1;

    public ButtonViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.simple_text);
        button = view.findViewById(R.id.button);
        itemView = view;
    }
}
