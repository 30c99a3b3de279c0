package com.ixnovan.smartkey;

import android.widget.DatePicker;

import ui.picker.DatePickerDialog;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final StartDatePickerClickListener owner;

    StartDateSetListener(StartDatePickerClickListener owner) {
        this.owner = owner;
    }

    /**
     * Changes only the date of nowCalendar. The chosen time stays as it was.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        owner.owner.nowCalendar.set(year, month, day);
        String date = owner.owner.dateFormat.format(owner.owner.nowCalendar.getTime());
        owner.owner.startDateButton.setText(date);
    }
}
