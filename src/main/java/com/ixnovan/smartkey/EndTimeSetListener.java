/*
 * Receives the hour and minute chosen in the end-time picker and writes them into the guest
 * fragment's tomorrowCalendar, reached through the EndTimePickerClickListener owner. It then shows
 * the result on endTimeButton using timeFormat, leaving the date unchanged.
 */
package com.ixnovan.smartkey;

import android.widget.TimePicker;

import java.util.Calendar;

import ui.picker.TimePickerDialog;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EndTimePickerClickListener owner;

    EndTimeSetListener(EndTimePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int min) {
        owner.owner.tomorrowCalendar.set(Calendar.HOUR_OF_DAY, hour);
        owner.owner.tomorrowCalendar.set(Calendar.MINUTE, min);
        String time = owner.owner.timeFormat.format(owner.owner.tomorrowCalendar.getTime());
        owner.owner.endTimeButton.setText(time);
    }
}
