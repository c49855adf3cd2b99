/*
 * Formats epoch-millisecond timestamps and Date objects as short date or time strings, and parses
 * date strings into elapsed minutes or epoch seconds. Every method builds its own SimpleDateFormat
 * in the default time zone, so no formatter state is shared between calls. Parse failures are
 * caught and become an empty string or zero.
 */
package com.melvezo.lottery.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String formatMonthDay(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(timeStamp));
    }

    /**
     * Rewrites a dash-separated year-month-day string so that 年, 月 and 日 follow the year, month
     * and day fields.
     */
    public static String formatChineseDate(String date) {
        Date parsed = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            parsed = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat chineseFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return chineseFormat.format(parsed);
    }

    public static String formatMonthDay(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(date);
    }

    public static String formatHourMinute(long timeStamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(timeStamp));
    }

    public static String minutesSince(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String minutes = "";
        try {
            Date parsed = sdf.parse(date);
            // Integer division truncates to whole minutes: 150 seconds ago gives "2", a future
            // time gives a negative count, and a parse failure leaves "".
            minutes = String.valueOf((System.currentTimeMillis() - parsed.getTime()) / (1000 * 60));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static String toTimestampString(String time) {
        Log.d("DateUtils", "getTimeFromFormat: " + time);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Input is parsed as "MM-dd HH:mm" once the current year and zero seconds are added; the
        // result is epoch seconds as a string, or "" on failure.
        time = year + "-" + time + ":00";
        Log.d("DateUtils", "getTimeFromFormat: " + time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = "";
        try {
            Date date = sdf.parse(time);
            Log.d("DateUtils", "getTimeFromFormat: " + date.getTime());
            timestamp = date.getTime() / 1000 + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    public static long parseSeconds(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A parse failure returns 0, the same value the epoch itself would give.
            return sdf.parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
