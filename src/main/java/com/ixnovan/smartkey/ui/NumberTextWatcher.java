package com.ixnovan.smartkey.ui;

import android.text.Editable;
import android.text.TextWatcher;

class NumberTextWatcher implements TextWatcher {
    final NumberListItemView owner;

    NumberTextWatcher(NumberListItemView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text is skipped, since Integer.parseInt throws on it.
        if (null != owner.listener && s.length() > 0) {
            owner.listener.onNumberChanged(Integer.parseInt(s.toString()));
        }
    }
}
