/*
 * Builds a new picker dialog on each showDialog call from the values the setters stored, so a
 * setter affects only dialogs shown after it is called. The dialog opens at the internal
 * calendar's date and time. OK builds its result from a clone of that calendar, with the picked
 * fields written over it.
 */
package com.selmevel.wesmart.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A date picker, with a time picker below it unless only-date is set, in an AlertDialog. OK
 * reports the picked date and time to the listener; Cancel calls onCancel.
 */
public class CustomDateTimePicker {

    public interface ICustomDateTimeListener {
        void onSet(Dialog dialog, Calendar calendarSelected);

        void onCancel();
    }

    private final Activity activity;
    private final ICustomDateTimeListener listener;
    /**
     * Starts at the moment of construction; setDate copies the time in, so the caller's Calendar
     * object is not kept.
     */
    private final Calendar calendar = Calendar.getInstance();
    private Calendar minimumDate;
    private boolean is24Hour = true;
    private boolean onlyDate = false;

    public CustomDateTimePicker(Activity activity, ICustomDateTimeListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void set24HourFormat(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    /** The date and time shown when the dialog opens. */
    public void setDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
    }

    public void setOnlyDatePicker(boolean onlyDate) {
        this.onlyDate = onlyDate;
    }

    /** Earliest selectable day; null leaves the picker unbounded. */
    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = minimumDate;
    }

    public void showDialog() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(activity);
        if (minimumDate != null) datePicker.setMinDate(minimumDate.getTimeInMillis());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        // Created and preset even in date-only mode, where it is not added to the layout.
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(is24Hour);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        if (!onlyDate) layout.addView(timePicker);
        // The scroll view keeps the stacked pickers reachable when they are taller than the
        // dialog.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        // Only the OK and Cancel buttons reach the listener; closing the dialog with Back or an
        // outside tap calls neither onSet nor onCancel.
        new AlertDialog.Builder(activity)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Cloning leaves the stored calendar unchanged for the next showDialog;
                    // seconds and milliseconds carry over as they are, and in date-only mode so do
                    // the hour and minute.
                    Calendar selected = (Calendar) calendar.clone();
                    selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                    if (!onlyDate) {
                        selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                        selected.set(Calendar.MINUTE, timePicker.getMinute());
                    }
                    listener.onSet((Dialog) dialog, selected);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancel())
                .show();
    }
}
