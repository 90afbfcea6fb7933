package com.alipay.mobile.personalbase.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The times of the chat lists and feeds, relative to a base time (usually now): the hour today,
 * "yesterday", the weekday within a week, the date before that (with the year when it differs).
 */
public class DateTimeUtil {

    private static int daysBetween(long base, long time) {
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(base);
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);
        b.set(Calendar.HOUR_OF_DAY, 0);
        b.set(Calendar.MINUTE, 0);
        b.set(Calendar.SECOND, 0);
        b.set(Calendar.MILLISECOND, 0);
        t.set(Calendar.HOUR_OF_DAY, 0);
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((double) (b.getTimeInMillis() - t.getTimeInMillis()) / DateUtils.DAY_IN_MILLIS);
    }

    private static boolean sameYear(long base, long time) {
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(base);
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(time);
        return b.get(Calendar.YEAR) == t.get(Calendar.YEAR);
    }

    /**
     * A list time. style 1 is the chat list's short form; is24Hour picks the clock; localeFlag is
     * the app's language setting (the text follows the default locale).
     */
    public static String customTime2String(Context context, int style, boolean is24Hour, long baseTime, long time, int localeFlag) {
        if (time <= 0) {
            return "";
        }
        Locale locale = Locale.getDefault();
        int days = daysBetween(baseTime, time);
        if (days <= 0) {
            return new SimpleDateFormat(is24Hour ? "HH:mm" : "h:mm a", locale).format(new Date(time));
        }
        if (days == 1) {
            return DateUtils.getRelativeTimeSpanString(time, baseTime, DateUtils.DAY_IN_MILLIS).toString();
        }
        if (days < 7) {
            return new SimpleDateFormat("EEEE", locale).format(new Date(time));
        }
        if (sameYear(baseTime, time)) {
            return new SimpleDateFormat("M/d", locale).format(new Date(time));
        }
        return new SimpleDateFormat("yy/M/d", locale).format(new Date(time));
    }

    /** A feed detail time: the hour today, otherwise the date and hour. */
    public static String getFeedDetailTimeStr(Context context, long time, long baseTime) {
        if (time <= 0) {
            return "";
        }
        Locale locale = Locale.getDefault();
        int days = daysBetween(baseTime, time);
        if (days <= 0) {
            return new SimpleDateFormat("HH:mm", locale).format(new Date(time));
        }
        if (sameYear(baseTime, time)) {
            return new SimpleDateFormat("M/d HH:mm", locale).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy/M/d HH:mm", locale).format(new Date(time));
    }
}
