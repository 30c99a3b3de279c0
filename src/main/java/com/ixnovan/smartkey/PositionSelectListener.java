package com.ixnovan.smartkey;

import com.ixnovan.smartkey.ui.NumberListItemView;

class PositionSelectListener implements NumberListItemView.NumberChangedListener {

    final ControllerEditActivity activity;

    PositionSelectListener(ControllerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNumberChanged(int number) {
        // The number is stored as the controller number with no range check here.
        activity.controller.setNumber(number);
    }

}
