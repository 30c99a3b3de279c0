package com.ixnovan.smartkey;

import android.view.View;

import java.util.Calendar;

import ui.picker.DatePickerDialog;

/**
 * Opens a date picker for the guest key start date.
 */
class StartDatePickerClickListener implements View.OnClickListener {

    final GuestFragment owner;

    StartDatePickerClickListener(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // If owner.getActivity() returns null, no dialog is shown.
        if (owner.getActivity() == null)
            return;

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                owner.getActivity(),
                R.style.SpinnerDatePickerDialogTheme,
                new StartDateSetListener(this),
                owner.nowCalendar.get(Calendar.YEAR),
                owner.nowCalendar.get(Calendar.MONTH),
                owner.nowCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
