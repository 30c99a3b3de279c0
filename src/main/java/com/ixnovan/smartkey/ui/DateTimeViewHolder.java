/*
 * Shows a Calendar on a date button and a time button. Taps open dialogs through the click
 * listeners wired here; their result listeners change this holder's calendar in place, rewrite the
 * matching button text and hand the same Calendar to the DateTimeListener.
 */
package com.ixnovan.smartkey.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.ixnovan.smartkey.R;

import java.text.DateFormat;
import java.util.Calendar;

public class DateTimeViewHolder extends RecyclerView.ViewHolder {
    final Button datePicker;
    final Button timePicker;
    /**
     * Defaults to the current time; bindDateTime replaces the reference, so later picks mutate the
     * caller's own Calendar.
     */
    Calendar calendar = Calendar.getInstance();
    DateFormat dateFormat;
    DateFormat timeFormat;
    DateTimeListener listener;

    public DateTimeViewHolder(View view) {
        super(view);
        datePicker = view.findViewById(R.id.datePicker);
        timePicker = view.findViewById(R.id.timePicker);
        // Locale-dependent formats: medium style for the date, short style for the time.
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        datePicker.setOnClickListener(new DatePickerClickListener(this));
        timePicker.setOnClickListener(new TimePickerClickListener(this));
    }

    public void setDateTimeListener(DateTimeListener listener) {
        this.listener = listener;
    }

    public void bindDateTime(Calendar calendar) {
        this.calendar = calendar;
        String dateText = dateFormat.format(calendar.getTime());
        datePicker.setText(dateText);
        String timeText = timeFormat.format(calendar.getTime());
        timePicker.setText(timeText);
    }


    public interface DateTimeListener {
        void onDateTimeChanged(Calendar calendar);
    }
}
