package com.ixnovan.smartkey;

import com.ixnovan.smartkey.ui.DateTimeViewHolder;

import java.util.Calendar;

/**
 * The date and time row of AuthEditAdapter: the picked moment becomes the expiry.
 */
class CalendarListener implements DateTimeViewHolder.DateTimeListener {
    final AuthEditAdapter adapter;

    CalendarListener(AuthEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDateTimeChanged(Calendar calendar) {
        adapter.expireCalendar = calendar;
    }
}
