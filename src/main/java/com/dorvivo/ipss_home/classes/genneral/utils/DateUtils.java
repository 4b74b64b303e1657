/*
 * Every method builds a fresh formatter through format, so no SimpleDateFormat is shared between
 * threads, and all reading goes through parse. Arithmetic and comparisons use Calendar and Date
 * values in the default time zone, and results are formatted back with the same patterns.
 */
package com.dorvivo.ipss_home.classes.genneral.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Times are "yyyy-MM-dd HH:mm:ss", days "yyyy-MM-dd"; times without seconds and
 * plain days are read too.
 */
public class DateUtils {

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd"; now if none fits. */
    private static Date parse(String text) {
        // Longest pattern first: the pattern with seconds fails on a time without them, so the
        // next pattern reads it, and a plain day fails both time patterns and is read by the last.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return format(pattern).parse(text);
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        // Because of this fallback, bad input is compared and added to as if it were the current
        // moment, instead of failing.
        return new Date();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getCurrentTimes() {
        return format("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentymd() {
        return format("yyyy-MM-dd").format(new Date());
    }

    /** The given millis as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateDetailTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Calendar set to the time "yyyy-MM-dd HH:mm[:ss]". */
    public static Calendar getYearMoth(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(time));
        return c;
    }

    /** Calendar of the time "yyyy-MM-dd HH:mm[:ss]" plus days. */
    public static Calendar addDays(String time, int days) {
        Calendar c = getYearMoth(time);
        // Adding to DAY_OF_MONTH rolls over month and year ends, so 3 days after the 30th of a
        // 31-day month is the 2nd of the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** The day "yyyy-MM-dd" moved by months (the day is clamped to the month's length). */
    public static String addMonth(String ymd, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(ymd));
        // Calendar clamps the day: the 31st moved one month into a 30-day month becomes the 30th.
        c.add(Calendar.MONTH, months);
        return format("yyyy-MM-dd").format(c.getTime());
    }

    /** Number of days of the month (1-12) in the year. */
    public static int getDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are 0-based, hence month - 1; clear() first drops the current time
        // fields.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Whole months from the day "end" back to the day "start" (both "yyyy-MM-dd"). */
    public static int getDifferMonth(String end, String start) {
        Calendar e = Calendar.getInstance();
        e.setTime(parse(end));
        Calendar s = Calendar.getInstance();
        s.setTime(parse(start));
        int months = (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
        // A month counts only once its day is reached: ending on the 10th and starting on the
        // 15th, two calendar months apart, gives 2 - 1 = 1.
        if (e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    /** True when time1 is later than time2 ("yyyy-MM-dd HH:mm:ss"). */
    public static boolean isDateBigger(String time1, String time2) {
        // Strictly later, so equal times give false.
        return parse(time1).after(parse(time2));
    }

    /** True when day1 is later than day2 ("yyyy-MM-dd"). */
    public static boolean isDateBiggers(String day1, String day2) {
        return parse(day1).after(parse(day2));
    }
}
