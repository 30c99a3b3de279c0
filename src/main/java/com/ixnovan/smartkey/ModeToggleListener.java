package com.ixnovan.smartkey;

import com.ixnovan.smartkey.ui.CheckBoxViewHolder;

/**
 * The "unlimited" box of AuthEditAdapter. The date and time row, the last one, exists only while
 * the expiry is limited, so it is removed or inserted with the change.
 */
class ModeToggleListener implements CheckBoxViewHolder.CheckListener {
    final AuthEditAdapter adapter;

    ModeToggleListener(AuthEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(boolean isChecked) {
        if (adapter.unlimited == isChecked) {
            return;
        }
        adapter.unlimited = isChecked;
        if (isChecked) {
            adapter.notifyItemRemoved(adapter.getItemCount());
        } else {
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        }
    }
}
