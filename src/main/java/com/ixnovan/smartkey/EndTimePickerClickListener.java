package com.ixnovan.smartkey;

import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;

import ui.picker.TimePickerDialog;

/**
 * Opens a time picker for the guest key end time, starting from tomorrowCalendar.
 */
class EndTimePickerClickListener implements View.OnClickListener {

    final GuestFragment owner;

    EndTimePickerClickListener(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity context = owner.getActivity();
        if (context == null)
            return;

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                context,
                R.style.SpinnerTimePickerDialogTheme,
                new EndTimeSetListener(this),
                owner.tomorrowCalendar.get(Calendar.HOUR_OF_DAY),
                owner.tomorrowCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context));
        timePickerDialog.show();
    }
}
