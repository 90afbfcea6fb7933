package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;

import java.util.Calendar;

/**
 * A day of the backlog's calendar: year, month (1 to 12) and day of month, in the device's time
 * zone.
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day that the time (milliseconds since 1970) falls on. */
    public CalendarDate(Long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        this.year = c.get(Calendar.YEAR);
        this.month = c.get(Calendar.MONTH) + 1;
        this.day = c.get(Calendar.DAY_OF_MONTH);
    }

    /** The day n days later (earlier for a negative n). */
    public CalendarDate addDays(int n) {
        Calendar c = CalendarUtils.getCalendar(this);
        c.add(Calendar.DAY_OF_MONTH, n);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public boolean isSameDay(CalendarDate other) {
        return other != null && isSameMonth(other) && day == other.day;
    }

    public boolean isSameMonth(CalendarDate other) {
        return other != null && year == other.year && month == other.month;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
