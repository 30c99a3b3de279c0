package com.ixnovan.smartkey;

import android.view.View;

import java.util.Calendar;

import ui.picker.b_2;

/**
 * Opens a date picker for the guest key end date.
 */
class DatePickerClickListener2 implements View.OnClickListener {

    final GuestFragment owner;

    DatePickerClickListener2(GuestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // If owner.e() returns null, no dialog is shown.
        if (owner.e() == null)
            return;

        b_2 datePickerDialog = new b_2(
                owner.e(),
                R.style.SpinnerDatePickerDialogTheme,
                new EndDateSetListener(this),
                owner.tomorrowCalendar.get(Calendar.YEAR),
                owner.tomorrowCalendar.get(Calendar.MONTH),
                owner.tomorrowCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
