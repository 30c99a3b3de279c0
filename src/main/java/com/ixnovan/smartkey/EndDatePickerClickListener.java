/*
 * Opens a spinner-styled date picker for the end of a guest key and hands the chosen date to
 * EndDateSetListener. Nothing opens while the fragment has no activity.
 */
package com.ixnovan.smartkey;

import android.view.View;

import java.util.Calendar;

import ui.picker.DatePickerDialog;

class EndDatePickerClickListener implements View.OnClickListener {

    final GuestFragment owner;

    EndDatePickerClickListener(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // If owner.getActivity() returns null, no dialog is shown.
        if (owner.getActivity() == null)
            return;

        // The picker starts from the year, month and day currently held in tomorrowCalendar.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                owner.getActivity(),
                R.style.SpinnerDatePickerDialogTheme,
                new EndDateSetListener(this),
                owner.tomorrowCalendar.get(Calendar.YEAR),
                owner.tomorrowCalendar.get(Calendar.MONTH),
                owner.tomorrowCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
