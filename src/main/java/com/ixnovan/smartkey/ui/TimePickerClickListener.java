/*
 * Opens a spinner-styled time dialog when a DateTimeViewHolder's time button is tapped, starting
 * from the hour and minute in the holder's Calendar.
 */
package com.ixnovan.smartkey.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import com.ixnovan.smartkey.R;

import java.util.Calendar;

import ui.picker.TimePickerDialog;

class TimePickerClickListener implements View.OnClickListener {
    final DateTimeViewHolder owner;

    TimePickerClickListener(DateTimeViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (null == context) return;
        // The 24-hour flag follows the device setting through android.text.format.DateFormat, not
        // the java.text formatter used for the button text.
        TimePickerDialog dialog = new TimePickerDialog(context, R.style.SpinnerTimePickerDialogTheme,
                new TimePickedListener(this),
                owner.calendar.get(Calendar.HOUR_OF_DAY),
                owner.calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(v.getContext())
        );

        dialog.show();
    }
}
