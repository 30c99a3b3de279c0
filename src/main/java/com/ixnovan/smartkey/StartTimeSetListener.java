package com.ixnovan.smartkey;

import android.widget.TimePicker;

import java.util.Calendar;

import ui.picker.TimePickerDialog;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final StartTimePickerClickListener owner;

    StartTimeSetListener(StartTimePickerClickListener owner) {
        this.owner = owner;
    }

    /**
     * Changes only the hour and minute of nowCalendar. The chosen date stays as it was.
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int min) {
        owner.owner.nowCalendar.set(Calendar.HOUR_OF_DAY, hour);
        owner.owner.nowCalendar.set(Calendar.MINUTE, min);
        String time = owner.owner.timeFormat.format(owner.owner.nowCalendar.getTime());
        owner.owner.startTimeButton.setText(time);
    }
}
