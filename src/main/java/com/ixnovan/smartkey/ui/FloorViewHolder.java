/*
 * Caches the TextView of a row that shows a floor name, found by id once when the holder is built.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

public class FloorViewHolder extends RecyclerView.ViewHolder {
    public final TextView floorName;

    public FloorViewHolder(View view) {
        super(view);
        floorName = view.findViewById(R.id.floorName);
    }
}
