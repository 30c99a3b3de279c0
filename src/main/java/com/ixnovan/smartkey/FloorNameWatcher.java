package com.ixnovan.smartkey;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stores the typed name of the floor the holder shows. Floor rows start at row 3.
 */
class FloorNameWatcher implements TextWatcher {
    final UnitEditAdapter adapter;
    final RecyclerView.ViewHolder holder;

    FloorNameWatcher(UnitEditAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int index = holder.getAdapterPosition() - 3;
        if (index >= 0 && index < adapter.savedFloorNames.size()) {
            adapter.savedFloorNames.set(index, s.toString());
        }
    }
}
