/*
 * Shows a time-of-day picker inside an alert dialog and hands the chosen hour and minute to the
 * listener when the positive button is pressed. The companion resolves the theme before the
 * superclass constructor runs, and init inflates and configures the picker, then installs it as
 * the dialog's view with OK and Cancel buttons routed back to onClick. Save and restore must use
 * the same three bundle keys for hour, minute and the 24-hour flag.
 */
package ui.picker

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TimePicker
import com.ixnovan.smartkey.R

/**
 * A dialog that prompts the user for the time of day using a [TimePicker].
 *
 */
class TimePickerDialog(
    context: Context, theme: Int, private val timeSetListener: OnTimeSetListener, hourOfDay: Int,
    minuteOfHour: Int, is24Hour: Boolean
) : AlertDialog(context, resolveThemeResId(context, theme)), DialogInterface.OnClickListener, TimePicker.OnTimeChangedListener {

    /**
     * The callback interface used to indicate the user is done filling in
     * the time (they clicked on the positive button).
     */
    interface OnTimeSetListener {

        /**
         * @param view The view associated with this listener.
         * @param hourOfDay The hour that was set.
         * @param minute The minute that was set.
         */
        fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int)
    }

    /**
     * Assigned once in init; every later member reads it, so init must finish before any click or
     * state restore.
     */
    private val timePicker: TimePicker

    init {
        timePicker = LayoutInflater.from(this.context)
            .inflate(R.layout.view_time_picker_dialog, null) as TimePicker
        timePicker.apply {
            this.setIs24HourView(is24Hour)
            this.setCurrentHour(hourOfDay)
            this.setCurrentMinute(minuteOfHour)
            this.setOnTimeChangedListener(this@TimePickerDialog)
        }

        // Inside apply, getString resolves on the Context, while setView and setButton resolve on
        // the dialog, since Context has neither.
        this.context.apply {
            setView(timePicker)
            setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), this@TimePickerDialog)
            setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), this@TimePickerDialog)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun isInputValid(): Boolean {
        // Before API 26 there is no validateInput, so input counts as valid; from API 26 on, an
        // invalid typed value makes an OK press skip the callback.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && timePicker.validateInput()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                cancel()
            }
            DialogInterface.BUTTON_POSITIVE -> {
                if (isInputValid()) {
                    timeSetListener.apply {
                        // Focus is cleared first so a value still being edited in a focused field
                        // is committed before currentHour and currentMinute are read.
                        timePicker.clearFocus()
                        onTimeSet(timePicker, timePicker.currentHour, timePicker.currentMinute)
                    }
                }
            }
        }
    }

    /**
     * The picker's values are read only when OK is pressed, so intermediate changes need no
     * handling.
     */
    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        savedInstanceState.apply {
            // getInt returns 0 for a missing key, so a bundle without these entries restores the
            // picker to 0:00.
            val hour = getInt("hour")
            val minute = getInt("minute")
            timePicker.setIs24HourView(getBoolean("is24hour"))
            timePicker.setCurrentHour(hour)
            timePicker.setCurrentMinute(minute)
        }
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState() as Bundle

        state.apply {
            putInt("hour", timePicker.currentHour)
            putInt("minute", timePicker.currentMinute)
            putBoolean("is24hour", timePicker.is24HourView)
        }

        return state
    }

    companion object {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun resolveThemeResId(context: Context, theme: Int) =
            if (theme == 0) {
                // When theme is 0, the context theme's timePickerDialogTheme attribute supplies
                // the resource; if that attribute is unresolved, resourceId stays 0.
                TypedValue().let {
                    context.theme.resolveAttribute(
                        android.R.attr.timePickerDialogTheme, it, true
                    )
                    it.resourceId
                }
            } else {
                theme
            }
    }
}
