package com.alipay.mobile.antui.utils;

import java.util.Calendar;
import java.util.Date;

/** Date checks that the widgets share. */
public class DateUtils {
    /** Whether {@code date} falls on today, in the device's time zone. */
    public static boolean isSameDay(Date date) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }
}
