package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;

import java.util.Calendar;

/** Day arithmetic of the backlog's calendar. */
public final class CalendarUtils {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private CalendarUtils() {
    }

    /** Today, in the device's time zone. */
    public static CalendarDate getToday() {
        return new CalendarDate(System.currentTimeMillis());
    }

    /** A calendar at the start (00:00) of the day. */
    public static Calendar getCalendar(CalendarDate date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.year, date.month - 1, date.day);
        return c;
    }

    /** The day's short name for a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY is 1). */
    public static String getWeekName(int dayOfWeek) {
        return WEEK_NAMES[(dayOfWeek - 1) % 7];
    }
}
