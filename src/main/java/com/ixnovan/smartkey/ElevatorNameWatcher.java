package com.ixnovan.smartkey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed elevator name into the elevator under edit.
 */
class ElevatorNameWatcher implements TextWatcher {
    final DeviceFragment fragment;

    ElevatorNameWatcher(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.elevator.setName(s.toString());
    }
}
