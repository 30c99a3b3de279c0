/*
 * Writes the date chosen in the dialog opened by DatePickerClickListener into the row's shared
 * Calendar, refreshes the date button text and notifies the row's listener.
 */
package com.ixnovan.smartkey.ui;

import android.widget.DatePicker;

import ui.picker.DatePickerDialog;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener owner;

    DatePickedListener(DatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day change; the hour and minute already in the Calendar are kept.
        owner.owner.calendar.set(year, monthOfYear, dayOfMonth);
        String dateText = owner.owner.dateFormat.format(owner.owner.calendar.getTime());
        owner.owner.datePicker.setText(dateText);
        if (null != owner.owner.listener) {
            owner.owner.listener.onDateTimeChanged(owner.owner.calendar);
        }
    }
}
