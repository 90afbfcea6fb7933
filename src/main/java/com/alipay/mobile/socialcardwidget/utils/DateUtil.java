/*
 * Formats card and message timestamps as localized relative strings such as just now, minutes ago,
 * yesterday or a dated form. SimpleDateFormat instances are cached per thread in ThreadLocal
 * fields and built lazily on first use. For the resource-based formats, the pattern is read from
 * the Context once per thread and then reused. The short getCardTimeString overloads fill in the
 * device 24-hour setting and the current time, then delegate to the four-argument method, which
 * picks the output by comparing the two instants.
 */
package com.alipay.mobile.socialcardwidget.utils;

import android.content.Context;
import android.text.format.DateFormat;

import com.alipay.mobile.socialcardwidget.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    private static ThreadLocal<SimpleDateFormat> yearTimeFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> yearFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> time24HourFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> time12HourFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>();

    /**
     * 24-hour mode returns "HH:mm". 12-hour mode formats "h:mm" and wraps it in one of four
     * day-status strings chosen by hour: before 6, before 12, before 19, otherwise. For example,
     * 14:05 uses day_status3 with "2:05".
     */
    private static String formatTimeOfDay(Context context, boolean is24HourFormat, Calendar calendar) {
        if (is24HourFormat) {
            SimpleDateFormat timeFormat = time24HourFormat.get();
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("HH:mm");
                time24HourFormat.set(timeFormat);
            }
            return timeFormat.format(calendar.getTime());
        } else {
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            SimpleDateFormat timeFormat = time12HourFormat.get();
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("h:mm");
                time12HourFormat.set(timeFormat);
            }
            String timeStr = timeFormat.format(calendar.getTime());
            if(hourOfDay < 6){
                timeStr = String.format(context.getString(R.string.day_status1), timeStr);
            }
            else if (hourOfDay < 12) {
                timeStr = String.format(context.getString(R.string.day_status2), timeStr);
            } else if (hourOfDay < 19) {
                timeStr = String.format(context.getString(R.string.day_status3), timeStr);
            } else {
                timeStr = String.format(context.getString(R.string.day_status4), timeStr);
            }
            return timeStr;
        }
    }

    public static String getCardTimeString(Context context, long millis) {
        // Uses the device's 24-hour clock setting for the given Context.
        return getCardTimeString(context, millis, DateFormat.is24HourFormat(context));
    }

    public static String getCardTimeString(Context context, long creatTime, long lastupdateTime) {
        return getCardTimeString(context, creatTime, lastupdateTime, DateFormat.is24HourFormat(context));
    }

    /**
     * @param context
     * @param createTime
     * @param lastupdateTime
     * @param is24HourFormat
     * @return 时间显示规则，以createTime与最后修改时间的比较为准；<br>
     * a.如果时间差距小于1小时，则显示为“xx分钟前”<br>
     * b.如果为同一天，则只显示时间<br>
     * c.如果不是同一年，则显示带年份的日期;<br>
     * d.如果为同一年，昨天显示“昨天 时间”，否则显示日期和时间；<br>
     */
    public static String getCardTimeString(Context context, long createTime, long lastupdateTime, boolean is24HourFormat) {
        // 如果lastupdateTime 为0直接返回空字符串
        if (lastupdateTime == 0) {
            // A zero timestamp means no time is known, so nothing is shown.
            return "";
        }

        Calendar currentTime = Calendar.getInstance();
        Calendar addTime = Calendar.getInstance();
        currentTime.setTimeInMillis(createTime);
        addTime.setTimeInMillis(lastupdateTime);
        //是否为同一年
        boolean isYearNotEqual = false;
        //是否为同一天
        boolean isWeekNotEqual = false;
        // createTime acts as the reference instant here and lastupdateTime is the one displayed.
        // isYearNotEqual is set true when the years match, and isWeekNotEqual is set true when the
        // day of year also matches.
        if (currentTime.get(Calendar.YEAR) == addTime.get(Calendar.YEAR)) {
            isYearNotEqual = true;
            if (currentTime.get(Calendar.DAY_OF_YEAR) == addTime.get(Calendar.DAY_OF_YEAR)) {
                isWeekNotEqual = true;
            }
        }

        String timeString = "";
        // A displayed time later than the reference shows the just-now string.
        if (lastupdateTime > createTime) { //当服务器时间小于  消息时间时 显示刚刚
            return context.getString(R.string.time_just_now);
        }
        long oneHourValue = 60 * 60 * 1000;
        // Under one hour the minutes are floored. For example, a gap of 150,000 ms gives 2
        // minutes, and any gap under 60,000 ms gives 0 and falls back to just now.
        if ((createTime - lastupdateTime) < oneHourValue) { // 小于一小时 每分钟更新  显示时间为距离今天的分钟数
            int theTimeValue = (int) ((createTime - lastupdateTime) / (60 * 1000));
            if (theTimeValue <= 0) {
                timeString = context.getString(R.string.time_just_now);
            } else {

                String string = context.getString(R.string.some_time_before);
                timeString = String.format(string, theTimeValue);

            }

        } else if (isWeekNotEqual) {
            // Same calendar day shows only the time of day.
            timeString = formatTimeOfDay(context, is24HourFormat, addTime);
        } else if (!isYearNotEqual) {
            // Different years: 24-hour mode uses a single year_time_format pattern, while 12-hour
            // mode joins year_format with the day-status time.
            if (is24HourFormat) {
                SimpleDateFormat timeFormat = yearTimeFormat.get();
                if (timeFormat == null) {
                    timeFormat = new SimpleDateFormat(context.getString(R.string.year_time_format));
                    yearTimeFormat.set(timeFormat);
                }
                timeString = timeFormat.format(addTime.getTime());
            } else {
                StringBuilder buffer = new StringBuilder();
                SimpleDateFormat timeFormat1 = yearFormat.get();
                if (timeFormat1 == null) {
                    timeFormat1 = new SimpleDateFormat(context.getString(R.string.year_format));
                    yearFormat.set(timeFormat1);
                }
                buffer.append(timeFormat1.format(addTime.getTime())).append(" ");
                buffer.append(formatTimeOfDay(context, is24HourFormat, addTime));
                timeString = buffer.toString();
            }
        } else {
            // 昨天 显示规则
            int lastupdateTimeDayOfYear = addTime.get(Calendar.DAY_OF_YEAR);
            int createTimeOfYear = currentTime.get(Calendar.DAY_OF_YEAR);
            // Within the same year a gap of exactly one day-of-year shows "yesterday" plus the
            // time. Larger gaps show the day_format date and the time.
            int dayCount = createTimeOfYear - lastupdateTimeDayOfYear;
            if (dayCount == 1) {
                String yesterday = context.getString(R.string.yesterday);
                timeString = yesterday + " " + formatTimeOfDay(context, is24HourFormat, addTime);
            } else {
                StringBuilder buffer = new StringBuilder();
                SimpleDateFormat timeFormat1 = dayFormat.get();
                if (timeFormat1 == null) {
                    timeFormat1 = new SimpleDateFormat(context.getString(R.string.day_format));
                    dayFormat.set(timeFormat1);
                }
                buffer.append(timeFormat1.format(addTime.getTime())).append(" ");
                buffer.append(formatTimeOfDay(context, is24HourFormat, addTime));
                timeString = buffer.toString();
            }
        }

        return timeString;
    }


    /**
     * 以当前时间为基准格式化卡片时间
     *
     * @param context
     * @param millis
     * @param ishourFormat
     * @return
     */
    public static String getCardTimeString(Context context, long millis, boolean ishourFormat) {

        // The reference instant is the current system time.
        return getCardTimeString(context, System.currentTimeMillis(), millis, ishourFormat);
    }

    public static String getMessageTimeString(Context context, long lastModifiTime, long msgCreatTime)	{
        // A message newer than lastModifiTime gives a negative gap and so falls into the just-now
        // branch.
        long theTimeValue = lastModifiTime - msgCreatTime;
        String result;
        if (theTimeValue < 1 * 60 * 1000) { //小于1分钟
            result = context.getString(R.string.time_just_now);
        } else if (theTimeValue < 60 * 60 * 1000) { //小于一小时，显示为“xx分钟前”
            theTimeValue = theTimeValue / (60 * 1000);
            // Minutes are floored, so 125,000 ms gives 2. The long value is the format argument
            // for the resource string.
            result =  context.getString(R.string.some_time_before, theTimeValue);
        } else if (theTimeValue < 24 * 60 * 60 * 1000) { //大于一小时小于24小时
            theTimeValue = theTimeValue / (60 * 60 * 1000);
            result = context.getString(R.string.some_time_hours_before, theTimeValue);
        } else { //大于24小时，最多显示30天
            theTimeValue = theTimeValue / (24 * 60 * 60 * 1000);
            // Day counts are capped at 30; for example, a 45-day gap shows 30.
            theTimeValue = theTimeValue > 30 ? 30 : theTimeValue;
            result = context.getString(R.string.some_time_days_before, theTimeValue);
        }
        return result;
    }

    public static boolean isSameWeek(Calendar calendar0, Calendar calendar1) {
        //获取当前时间相对每年多少周
        int week = calendar0.get(Calendar.WEEK_OF_YEAR);
        int week2 = calendar1.get(Calendar.WEEK_OF_YEAR);
        // A Sunday is moved back one week, so under calendars whose weeks start on Sunday it
        // groups with the Monday to Saturday before it. The year is not compared.
        if (calendar0.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            week--;
        if (calendar1.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            week2--;
        return (week == week2);
    }
}
