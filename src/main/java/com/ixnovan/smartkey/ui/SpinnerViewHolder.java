/*
 * Caches the Spinner of one list row, found by id once when the holder is created, so binding code
 * can reach it directly.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.ixnovan.smartkey.R;

public class SpinnerViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final Spinner spinner;

    public SpinnerViewHolder(View view) {
        super(view);
        this.itemView = view;
        spinner = view.findViewById(R.id.spinner);
    }
}
