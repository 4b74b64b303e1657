/*
 * Builds a dialog with three NumberPickers for day label, hour and minute over a range fixed by
 * the constructor. On confirm, the day index is added to the start day, the hour and minute are
 * set, and the result is clamped into [start, end] and formatted for the ResultHandler. Cancel
 * reports nothing.
 */
package com.dorvivo.ipss_home.classes.genneral.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dorvivo.ipss_home.classes.genneral.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dialog to pick a day, hour and minute between start and end ("yyyy-M-d H:mm"); the choice is
 * kept inside that range and handed to the ResultHandler as "yyyy-MM-dd HH:mm:00",
 * the form the visit-time fields hold.
 */
public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private Context context;
    private ResultHandler handler;
    private Date start;
    private Date end;

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        // Both bounds are parsed once here, so show can be called repeatedly with the same range.
        this.start = DateUtils.getYearMoth(startDate).getTime();
        this.end = DateUtils.getYearMoth(endDate).getTime();
    }

    public void show() {
        final Calendar first = Calendar.getInstance();
        first.setTime(start);
        // Whole days between the two instants, plus one for the start day: a start at 9:00 and an
        // end two days later at 18:00 are 57 hours apart, giving 2 + 1 = 3 labels.
        int days = (int) ((end.getTime() - start.getTime()) / 86400000L) + 1;
        // At least one label, so an end before the start still gives a one-day picker.
        String[] labels = new String[Math.max(days, 1)];
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c = (Calendar) first.clone();
        for (int i = 0; i < labels.length; i++) {
            labels[i] = dayFormat.format(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // NumberPicker needs exactly max - min + 1 displayed values, hence the range 0 to
        // labels.length - 1.
        final NumberPicker day = picker(0, labels.length - 1);
        day.setDisplayedValues(labels);
        final NumberPicker hour = picker(0, 23);
        // The hour picker starts at the start time's hour.
        hour.setValue(first.get(Calendar.HOUR_OF_DAY));
        final NumberPicker minute = picker(0, 59);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(day);
        layout.addView(hour);
        layout.addView(minute);
        new AlertDialog.Builder(context).setView(layout).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cloning leaves first unchanged, so repeated confirms start from the same
                        // day. The start's seconds are kept and are dropped only by the output
                        // format.
                        Calendar chosen = (Calendar) first.clone();
                        chosen.add(Calendar.DAY_OF_MONTH, day.getValue());
                        chosen.set(Calendar.HOUR_OF_DAY, hour.getValue());
                        chosen.set(Calendar.MINUTE, minute.getValue());
                        Date date = chosen.getTime();
                        // Picking the first day at 8:00 with a 9:30 start returns the start time,
                        // written with seconds 00; a time past the end is pulled back to the end
                        // the same way.
                        if (date.before(start)) {
                            date = start;
                        } else if (date.after(end)) {
                            date = end;
                        }
                        handler.handle(new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.CHINA).format(date));
                    }
                }).show();
    }

    private NumberPicker picker(int min, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(min);
        p.setMaxValue(max);
        return p;
    }
}
