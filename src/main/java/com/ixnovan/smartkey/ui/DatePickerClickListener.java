/*
 * Opens a spinner-styled date dialog when a DateTimeViewHolder's date button is tapped, starting
 * from the date held in the holder's Calendar.
 */
package com.ixnovan.smartkey.ui;

import android.content.Context;
import android.view.View;

import com.ixnovan.smartkey.R;

import java.util.Calendar;

import ui.picker.DatePickerDialog;

class DatePickerClickListener implements View.OnClickListener {
    final DateTimeViewHolder owner;

    DatePickerClickListener(DateTimeViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (null == context) return;
        // The month comes from Calendar.MONTH, which counts from 0 (January is 0), and
        // DatePickedListener passes the chosen month straight back to Calendar.set.
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.SpinnerDatePickerDialogTheme,
                new DatePickedListener(this),
                owner.calendar.get(Calendar.YEAR),
                owner.calendar.get(Calendar.MONTH),
                owner.calendar.get(Calendar.DAY_OF_MONTH)
        );

        dialog.show();
    }
}
