package com.ixnovan.smartkey;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the typed elevator number into the elevator under edit (its number is getType).
 */
class ElevatorNumberWatcher implements TextWatcher {
    final DeviceFragment fragment;

    ElevatorNumberWatcher(DeviceFragment fragment) {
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
        // Empty text is skipped, since Integer.parseInt throws on it; the layout limits the digits.
        if (s.length() > 0) {
            fragment.elevator.setType(Integer.parseInt(s.toString()));
        }
    }
}
