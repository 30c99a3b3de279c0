/*
 * Caches the label and the EditText of one editable row, found by id when the holder is created,
 * so an adapter can fill and read them directly.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovan.smartkey.R;

public class EditTextViewHolder extends RecyclerView.ViewHolder {
    public final View itemView;
    public final TextView text;
    public final EditText editText;
    public long selectedId = -1;

    public EditTextViewHolder(View view) {
        super(view);
        text = view.findViewById(R.id.textView);
        editText = view.findViewById(R.id.editText);
        itemView = view;
    }
}
