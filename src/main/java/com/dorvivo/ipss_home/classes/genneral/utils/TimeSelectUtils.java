/*
 * Opens the system date and time dialogs, seeded with the current moment, and writes the chosen
 * value into the given TextView. Nothing is returned, and cancelling a dialog leaves the view's
 * text unchanged.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time pickers that write the choice into a TextView.
 */
public class TimeSelectUtils {

    public static TimeSelectUtils newInstance() {
        return new TimeSelectUtils();
    }

    /** Date then time; writes "yyyy-MM-dd HH:mm:00". */
    public void showTimePicker(final Activity activity, final TextView textView) {
        // Read once when the method is called and used to seed both dialogs, so the time dialog
        // starts at the moment the date dialog was opened.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                // The time dialog opens only after a date is set, and it runs in 24-hour mode (the
                // final true).
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months are zero-based, hence month + 1, so month 0 is written
                        // as 01. Seconds are always written as 00. The fixed locale keeps the
                        // digits ASCII whatever the device language.
                        textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** Date only; writes "yyyy-MM-dd". */
    public void showCustomTimePicker(Activity activity, final TextView textView) {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Same zero-based month correction and fixed locale as the date-and-time picker.
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
