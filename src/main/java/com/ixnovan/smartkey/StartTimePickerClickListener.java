/*
 * Shows a spinner-styled time picker for the start of a guest key, in the device's 12- or 24-hour
 * format, and hands the chosen time to StartTimeSetListener. Nothing opens without a host
 * activity.
 */
package com.ixnovan.smartkey;

import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

import ui.picker.TimePickerDialog;

/**
 * Opens a time picker for the guest key start time, starting from nowCalendar.
 */
class StartTimePickerClickListener implements View.OnClickListener {

    final GuestFragment owner;

    StartTimePickerClickListener(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity context = owner.getActivity();
        if (context == null)
            return;

        // nowCalendar is also the start time that GuestShareClickListener uses to build the key
        // and checks against the end time.
        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                R.style.SpinnerTimePickerDialogTheme,
                new StartTimeSetListener(this),
                owner.nowCalendar.get(Calendar.HOUR_OF_DAY),
                owner.nowCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));
        timePickerDialog.show();
    }
}
