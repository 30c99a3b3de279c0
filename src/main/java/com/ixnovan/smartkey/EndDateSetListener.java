package com.ixnovan.smartkey;

import android.widget.DatePicker;

import ui.picker.DatePickerDialog;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final EndDatePickerClickListener owner;

    EndDateSetListener(EndDatePickerClickListener owner) {
        this.owner = owner;
    }

    /**
     * Changes only the date of tomorrowCalendar. The chosen time stays as it was.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        owner.owner.tomorrowCalendar.set(year, month, day);
        String date = owner.owner.dateFormat.format(owner.owner.tomorrowCalendar.getTime());
        owner.owner.endDateButton.setText(date);
    }
}
