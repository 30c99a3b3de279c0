package com.ixnovan.smartkey.ui;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {
    final EditTextListItemView owner;

    EditTextWatcher(EditTextListItemView owner) {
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
        // Every change is reported, an emptied field included.
        if (null != owner.listener) {
            owner.listener.onTextChanged(s.toString());
        }
    }
}
