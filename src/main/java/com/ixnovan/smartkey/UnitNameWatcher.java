package com.ixnovan.smartkey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed unit name into the unit under edit.
 */
class UnitNameWatcher implements TextWatcher {
    final UnitEditAdapter adapter;

    UnitNameWatcher(UnitEditAdapter adapter) {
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
        adapter.unit.setName(s.toString());
    }
}
