package com.alipay.android.phone.wealth.bankcardmanager.component.calendarView;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Day arithmetic of the backlog's calendar. The calendar's pages are months, page 0 being today's
 * month; its days run from today to the end of the last page's month.
 */
public final class CalendarUtils {

    /** How a day's month lies against another's: the pager moves one page for LAST or NEXT. */
    public enum WEEK { SAME, LAST, NEXT }

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** The months the calendar shows (not known from the tree: a year). */
    private static final int PAGE_COUNT = 12;
    private static final CalendarUtils INSTANCE = new CalendarUtils();

    /** The first day of each page's month, by page index. */
    public HashMap<Integer, CalendarDate> cache = new HashMap<Integer, CalendarDate>();
    /** The month (year * 12 + month) that the cache was filled for. */
    private int cacheMonth;

    private CalendarUtils() {
    }

    public static CalendarUtils getInstance() {
        return INSTANCE;
    }

    public int getPageCount() {
        return PAGE_COUNT;
    }

    /** The days from today to the last day of the last page's month, both counted. */
    public int getDayCount() {
        CalendarDate today = getToday();
        long end = getCalendar(getLastDateOfMonth(getStartDateOfPage(PAGE_COUNT - 1))).getTimeInMillis();
        return (int) Math.round((end - getCalendar(today).getTimeInMillis()) / 86400000d) + 1;
    }

    /** The first day of the page's month. */
    public CalendarDate getStartDateOfPage(int page) {
        CalendarDate today = getToday();
        int month = today.year * 12 + today.month;
        if (month != cacheMonth) {
            cache.clear();
            cacheMonth = month;
        }
        CalendarDate date = cache.get(page);
        if (date == null) {
            Calendar c = getCalendar(getFirstDateOfMonth(today));
            c.add(Calendar.MONTH, page);
            date = new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
            cache.put(page, date);
        }
        return date;
    }

    public static CalendarDate getFirstDateOfMonth(CalendarDate date) {
        return new CalendarDate(date.year, date.month, 1);
    }

    public static CalendarDate getLastDateOfMonth(CalendarDate date) {
        return new CalendarDate(date.year, date.month, getCalendar(date).getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** The day where a request's range starts: the day itself (its calendar is its start, 00:00). */
    public static CalendarDate toStartDate(CalendarDate date) {
        return new CalendarDate(date.year, date.month, date.day);
    }

    /** The day where a request's range ends: the day itself. */
    public static CalendarDate toEndDate(CalendarDate date) {
        return toStartDate(date);
    }

    public static Calendar toCalendar(CalendarDate date) {
        return getCalendar(date);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(timeMillis);
    }

    /** The month of day against that of base: SAME, LAST (earlier) or NEXT (later). */
    public static WEEK compareWeek(CalendarDate base, CalendarDate day) {
        int diff = (day.year * 12 + day.month) - (base.year * 12 + base.month);
        return diff == 0 ? WEEK.SAME : diff < 0 ? WEEK.LAST : WEEK.NEXT;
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
