package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model;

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

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
