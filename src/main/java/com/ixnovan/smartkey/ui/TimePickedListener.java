/*
 * Writes the time chosen in the dialog opened by TimePickerClickListener into the row's shared
 * Calendar as hour and minute, refreshes the time button text and notifies the row's listener.
 */
package com.ixnovan.smartkey.ui;

import android.widget.TimePicker;

import java.util.Calendar;

import ui.picker.TimePickerDialog;

class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    final TimePickerClickListener owner;

    TimePickedListener(TimePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Seconds and the date part are left as they were.
        owner.owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        owner.owner.calendar.set(Calendar.MINUTE, minute);
        String timeText = owner.owner.timeFormat.format(owner.owner.calendar.getTime());
        owner.owner.timePicker.setText(timeText);
        if (null != owner.owner.listener) {
            owner.owner.listener.onDateTimeChanged(owner.owner.calendar);
        }
    }
}
