package com.ixnovan.smartkey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Applies a typed underground count; the overground count stays as it is.
 */
class UndergroundWatcher implements TextWatcher {
    final UnitEditAdapter adapter;

    UndergroundWatcher(UnitEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is skipped, since Integer.parseInt throws on it; the layout limits the digits.
        if (s.length() > 0) {
            adapter.updateFloors(Integer.parseInt(s.toString()), adapter.unit.getChannel());
        }
    }
}
