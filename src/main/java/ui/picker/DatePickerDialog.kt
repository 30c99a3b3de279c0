package ui.picker

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.DatePicker
import com.ixnovan.smartkey.R
import java.util.Calendar

/**
 * A dialog that prompts the user for the date using a [DatePicker].
 *
 * The listener passed to the constructor is invoked even if the user didn't
 * change any values in the dialog, so you should verify whether anything was
 * changed, if needed.
 */
class DatePickerDialog : AlertDialog, DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    /**
     * The callback used to indicate the user is done filling in the date.
     */
    interface OnDateSetListener {
        /**
         * @param view The view associated with this listener.
         * @param year The year that was set.
         * @param monthOfYear The month that was set (0-11) for compatibility
         * with [java.util.Calendar].
         * @param dayOfMonth The day of the month that was set.
         */
        fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private val datePicker: DatePicker
    private var dateSetListener: OnDateSetListener? = null
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param listener How the parent is notified that the date is set.
     * @param year The initial year of the dialog.
     * @param monthOfYear The initial month of the dialog.
     * @param dayOfMonth The initial day of the dialog.
     */
    constructor(
        context: Context,
        theme: Int,
        listener: OnDateSetListener,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) : this(
        context, theme, listener, calendar = null,
        year, monthOfYear, dayOfMonth
    )

    /**
     * @param context The context the dialog is to run in.
     * @param theme the theme to apply to this dialog
     * @param listener How the parent is notified that the date is set.
     * @param calendar initial calendar of the dialog, or `null`; when set it
     * overrides [year], [month] and [day].
     */
    private constructor(
        context: Context,
        theme: Int,
        listener: OnDateSetListener?,
        calendar: Calendar?,
        year: Int,
        month: Int,
        day: Int
    ) : super(context, resolveThemeResId(context, theme)) {

        // The view is inflated with no parent, and its layout root must be a DatePicker or the
        // cast throws.
        this.datePicker = LayoutInflater.from(this.context)
            .inflate(R.layout.view_date_picker, null) as DatePicker

        this.dateSetListener = listener

        // The public constructor always passes a null calendar, so its year, month and day are the
        // values used. A calendar only overrides them through this private constructor.
        if (calendar != null) {
            this.year = calendar.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so March is stored as 2. That is the same range
            // DatePicker.init and the listener use.
            this.month = calendar.get(Calendar.MONTH)
            this.day = calendar.get(Calendar.DAY_OF_MONTH)
        } else {
            this.year = year
            this.month = month
            this.day = day
        }

        datePicker.init(this.year, this.month, this.day, this)
        // Inside this block setView and setButton resolve to the dialog, while getString comes
        // from the context. Both buttons report to onClick below.
        this.context.apply {
            setView(datePicker)
            setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), this@DatePickerDialog)
            setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), this@DatePickerDialog)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
                cancel()
            }
            DialogInterface.BUTTON_POSITIVE -> {
                // With no listener set, a positive click reports nothing.
                dateSetListener?.apply {
                    // Clearing focus first lets a value still being edited in the picker be
                    // committed before it is read.
                    datePicker.clearFocus()
                    onDateSet(datePicker, datePicker.year, datePicker.month, datePicker.dayOfMonth)
                }
            }
        }
    }

    override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
        datePicker.init(year, month, day, this)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        savedInstanceState.apply {
            // These keys must match those written in onSaveInstanceState. A missing key reads as
            // 0.
            val year = getInt("year")
            val month = getInt("month")
            val day = getInt("day")

            datePicker.init(year, month, day, this@DatePickerDialog)
        }
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState() as Bundle

        state.apply {
            putInt("year", datePicker.year)
            putInt("month", datePicker.month)
            putInt("day", datePicker.dayOfMonth)
        }

        return state
    }

    companion object {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private fun resolveThemeResId(context: Context, theme: Int) =
            if (theme == 0) {
                TypedValue().let {
                    context.theme.resolveAttribute(
                        android.R.attr.datePickerDialogTheme, it, true
                    )
                    it.resourceId
                }
            } else {
                theme
            }
    }
}
