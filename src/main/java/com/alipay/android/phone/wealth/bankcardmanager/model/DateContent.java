/*
 * Builds a display-ready day entry from a millisecond timestamp: the constructor wraps it in a
 * CalendarDate, then reads the day of month, the week name and a year-month label from the
 * Calendar that CalendarUtils returns for it, while contents is left for callers to fill.
 */
package com.alipay.android.phone.wealth.bankcardmanager.model;

import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.CalendarUtils;
import com.alipay.android.phone.wealth.bankcardmanager.component.calendarView.model.CalendarDate;
import com.alipay.finbankbff.bankService.todoManager.ContentPB;

import java.util.Calendar;
import java.util.List;

/**
 * 创建日前内容实体需要
 */
public class DateContent {
    public  Long timeMillis;
    /**
     * 日历时间
     */
    public CalendarDate calendarDate;
    /**
     * 号
     */
    public String dayOfMonth;
    /**
     * 几月
     */
    public String yearMonth;
    /**
     * 周几
     */
    public String weekName;

    /**
     * 内容，内容是 list
     */
    public List<ContentPB> contents;

    public DateContent(Long timeMillis) {
        this.timeMillis = timeMillis;
        this.calendarDate = new CalendarDate(timeMillis);

        this.dayOfMonth = String.valueOf(CalendarUtils.getCalendar(calendarDate).get(Calendar.DAY_OF_MONTH));
        this.weekName = CalendarUtils.getWeekName((CalendarUtils.getCalendar(calendarDate).get(Calendar.DAY_OF_WEEK)));
        Calendar c = CalendarUtils.getCalendar(calendarDate);
        // Calendar.MONTH counts from 0, so a March timestamp gives 2 + 1 = 3 before 年 and 月 are
        // appended to the year.
        int month = c.get(Calendar.MONTH) + 1;
        this.yearMonth = c.get(Calendar.YEAR) + "年" + month + "月";
    }

}
