package com.ixnovan.smartkey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed unit number into the unit under edit (its number is getType).
 */
class UnitNumberWatcher implements TextWatcher {
    final UnitEditAdapter adapter;

    UnitNumberWatcher(UnitEditAdapter adapter) {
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
            adapter.unit.setType(Integer.parseInt(s.toString()));
        }
    }
}
