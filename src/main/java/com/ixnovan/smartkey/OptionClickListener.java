/*
 * Click handler for an option row. It looks up the row's item in the adapter and passes it to the
 * adapter's listener.
 */
package com.ixnovan.smartkey;

import android.view.View;

import com.ixnovan.smartkey.ui.SimpleTextViewHolder;

class OptionClickListener implements View.OnClickListener {
    final OptionListAdapter owner;
    final SimpleTextViewHolder holder;

    OptionClickListener(OptionListAdapter owner, SimpleTextViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener == null) return;

        // The position is read at click time, so it reflects where the row is now rather than
        // where it was bound.
        int position = holder.getAdapterPosition();

        owner.listener.onOptionSelected(owner.items.get(position));
    }
}
