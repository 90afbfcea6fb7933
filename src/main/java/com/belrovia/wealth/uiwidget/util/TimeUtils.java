/*
 * Turns epoch-millisecond timestamps into short display strings whose shape depends on how far
 * they lie from now: relative minutes or hours ago, today, yesterday and day-before labels,
 * month-day forms within the current year, and full dates otherwise. Calendar comparisons use the
 * default time zone, through Date's day, month and year getters or through Calendar fields.
 * isDaysAgo is the shared test for yesterday and the day before, and several formatters fall back
 * to convertTimestampToDateString or convertTimestampToDateStringStock once their relative rules
 * run out. Most methods build new SimpleDateFormat objects per call, while the chat and
 * message-center formatters reuse per-thread instances held in ThreadLocals.
 */
package com.belrovia.wealth.uiwidget.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public final static String FORMAT_MONTH_DAY = "MM-dd HH:mm:ss";

    /**
     * Only a timestamp from an earlier year gets the year in the output. The current year and any
     * later year both format as MM-dd.
     */
    public static String convertDateToStringForYanbao(long timestamp) {
        Date curdate = new Date(timestamp);
        Date now = new Date();
        if (curdate.getYear() < now.getYear()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(timestamp);
        } else {
            SimpleDateFormat yearFormat = new SimpleDateFormat("MM-dd");
            return yearFormat.format(timestamp);
        }
    }

    public static String convertTimestampToDateString(long timestamp) {
        Date curdate = new Date(timestamp);
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The same calendar year as now gives MM-dd HH:mm. Any other year, earlier or later, adds
        // yyyy.
        if (curdate.getYear() == now.getYear()) {
            String date = format.format(new Date(timestamp));
            return date;
        }
        return format2.format(new Date(timestamp));
    }

    /**
     * A future timestamp fails the today and days-ago checks unless it falls on today's date, so
     * it lands in the same-year or full-date form.
     */
    public static String convertTimestampToDateStringForSearch(long timestamp) {
        Date curdate = new Date(timestamp);
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");

        // Order matters. An exact day match comes first, then yesterday and the day before (also
        // across a month's or year's start), then the same-year and older fallbacks.
        if (now.getDate() == curdate.getDate() && now.getMonth() == curdate.getMonth() && now.getYear() == curdate.getYear()) {
            return "今天" + format3.format(curdate);
        } else if (isDaysAgo(timestamp, 1)) {
            return "昨天 " + format3.format(curdate);
        } else if (isDaysAgo(timestamp, 2)){
            return "前天 " + format3.format(curdate);
        } else if (curdate.getYear() == now.getYear()) {
            String date = format.format(curdate);
            return date;
        } else {
            return format2.format(curdate);
        }
    }

    /**
     * Same branch order as convertTimestampToDateStringForSearch, except that a time from today
     * shows only HH:mm with no label.
     */
    public static String convertTimestampToDateStringForStockMore(long timestamp) {
        Date curdate = new Date(timestamp);
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");

        if (now.getDate() == curdate.getDate() && now.getMonth() == curdate.getMonth() && now.getYear() == curdate.getYear()) {
            return format3.format(curdate);
        } else if (isDaysAgo(timestamp, 1)) {
            return "昨天 " + format3.format(curdate);
        } else if (isDaysAgo(timestamp, 2)) {
            return "前天 " + format3.format(curdate);
        } else if (curdate.getYear() == now.getYear()) {
            return format.format(curdate);
        } else {
            return format2.format(curdate);
        }
    }


    /**
     * Date-only counterpart of convertTimestampToDateString: MM-dd within the current year,
     * yyyy-MM-dd otherwise.
     */
    public static String convertTimestampToDateStringStock(long timestamp) {
        Date curdate = new Date(timestamp);
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        if (curdate.getYear() == now.getYear()) {
            String date = format.format(new Date(timestamp));
            return date;
        }
        return format2.format(new Date(timestamp));
    }

    /**
     * 时间格式转换
     */
    public static String dateFormat(long date, String format) {
        // A trailing space is always appended. An invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        Date _date = new Date(date);
        SimpleDateFormat outformat = new SimpleDateFormat(format);
        return outformat.format(_date) + " ";
    }

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance of these
     * four formatters on its first get().
     */
    private static final ThreadLocal<SimpleDateFormat> sFormat1 = new ThreadLocal<SimpleDateFormat>() {
        @Override protected final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sFormat2 = new ThreadLocal<SimpleDateFormat>() {
        @Override protected final SimpleDateFormat initialValue() {
            // The Chinese characters are not pattern letters, so SimpleDateFormat copies them
            // literally ahead of the time.
            return new SimpleDateFormat("今天 HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sFormat3 = new ThreadLocal<SimpleDateFormat>() {
        @Override protected final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("昨天 HH:mm");
        }
    };

    private static final ThreadLocal<SimpleDateFormat> sFormat4 = new ThreadLocal<SimpleDateFormat>() {
        @Override protected final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    /**
     * Compares the year first, then the day of year within that year. With today at day 100, day
     * 99 shows the yesterday form and day 98 shows MM-dd HH:mm. Yesterday across a year start
     * fails the year test and gets the full form.
     */
    public static String getChatMessageTimeFormat(long time) {
        Calendar currentTime = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTime(new Date(time));

        // 判断是否有年份差
        if (currentTime.get(Calendar.YEAR) != targetTime.get(Calendar.YEAR)) {
            return sFormat1.get().format(targetTime.getTime());
        }

        // 判断是否有天数差(同一年内的天数差)
        int absDays = currentTime.get(Calendar.DAY_OF_YEAR) - targetTime.get(Calendar.DAY_OF_YEAR);
        if (absDays < 0) {
            // 天数差小于 0, 说明时间回溯, 显示年
            return sFormat1.get().format(targetTime.getTime());
        } else if (absDays == 0) {
            // 天数相同, 说明是当天的消息
            return sFormat2.get().format(targetTime.getTime());
        } else if (absDays == 1) {
            // 昨天
            return sFormat3.get().format(targetTime.getTime());
        } else {
            return sFormat4.get().format(targetTime.getTime());
        }
    }

    /**
     * 消息中心时间格式(日期时间: 智能变换)
     *
     * @param time
     *            毫秒数的时间
     */
    public static String getMessageCenterTimeFormat(long time) {
        // Uses the same branches and formatters as getChatMessageTimeFormat, so both give
        // identical output for the same time.
        Calendar currentTime = Calendar.getInstance();
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTime(new Date(time));

        // 判断是否有年份差
        if (currentTime.get(Calendar.YEAR) != targetTime.get(Calendar.YEAR)) {
            return sFormat1.get().format(targetTime.getTime());
        }

        // 判断是否有天数差(同一年内的天数差)
        int absDays = currentTime.get(Calendar.DAY_OF_YEAR) - targetTime.get(Calendar.DAY_OF_YEAR);
        if (absDays < 0) {
            // 天数差小于 0, 说明时间回溯, 显示年
            return sFormat1.get().format(targetTime.getTime());
        } else if (absDays == 0) {
            // 天数相同, 说明是当天的消息
            return sFormat2.get().format(targetTime.getTime());
        } else if (absDays == 1) {
            // 昨天
            return sFormat3.get().format(targetTime.getTime());
        } else {
            return sFormat4.get().format(targetTime.getTime());
        }
    }

    /**
     * 获取资讯详情时间格式
     *
     * @param publishTime
     * @return
     */
    public static String getNewsDetailTimeFormat(long publishTime) {
        Date date = new Date(publishTime);
        Date now = new Date();

        // Elapsed whole seconds, truncated. Zero or negative, meaning the same second or the
        // future, reads as just now.
        long temp = (System.currentTimeMillis() - publishTime) / 1000;

        if (temp <= 0) {
            return "刚刚";
        } else if (temp < 60) {
            // Anything under a minute shows as one minute ago, never in seconds.
            return "1分钟前";
        } else if (temp < 60 * 60) {
            // Minutes are truncated: 150 seconds gives 2.
            return temp / 60 + "分钟前";
        } else if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth()
                && date.getYear() == now.getYear()) {
            // Reached only after at least an hour and while still on today's date, so 7300 seconds
            // gives 2. A time from yesterday goes to the dated form even when under 24 hours old.
            return temp / 60 / 60 + "小时前";
        } else {
            return convertTimestampToDateString(publishTime);
        }
    }

    public static String getNewsTimeFormat(long publishTime) {
        Date date = new Date(publishTime);
        Date now = new Date();
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        String HHMM = format2.format(date);
        // Today shows a label with HH:mm and no relative minutes. Any other day uses
        // convertTimestampToDateString.
        if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth()
                && date.getYear() == now.getYear()) {
            return "今天" + " " + HHMM;
        } else {
            return convertTimestampToDateString(publishTime);
        }
    }

    public static String getNewsTimeStockFormat(long publishTime) {
        Date date = new Date(publishTime);
        Date now = new Date();
        SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
        String HHMM = format2.format(date);

        // Same elapsed-time thresholds as getNewsDetailTimeFormat, but past the first hour today
        // shows the clock time, and older items show only the date.
        long temp = (System.currentTimeMillis() - publishTime) / 1000;
        if (temp <= 0) {
            return "刚刚";
        } else if (temp < 60) {
            return "1分钟前";
        } else if (temp < 60 * 60) {
            return temp / 60 + "分钟前";
        } else if (date.getDate() == now.getDate() && date.getMonth() == now.getMonth()
                && date.getYear() == now.getYear()) {
            return "今天" + " " + HHMM;
        } else {
            return convertTimestampToDateStringStock(publishTime);
        }
    }

    /**
     * 获取资讯中心时间轴时间格式
     *
     * @param publishTime
     * @return
     */
    public static String getScrollBarTimeFormat(long publishTime) {
        Date date = new Date(publishTime);
        Date now = new Date();
        // Only today and yesterday get labels. Any other day, even in another year, shows MM-dd
        // with no year.
        if (now.getDate() == date.getDate() && now.getMonth() == date.getMonth()
                && now.getYear() == date.getYear()) {
            return "今天";
        } else if (isYesterday(publishTime)) {
            return "昨天";
        } else {
            SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
            return format2.format(date);
        }
    }

    /** SNS时间显示 */
    public static String getSnsFeedTime(long date) {
        // Month and day of month are also reset to their minimums, so zero ends at midnight on the
        // first day of the current year.
        Calendar zero = Calendar.getInstance();
        zero.set(Calendar.HOUR_OF_DAY, zero.getActualMinimum(Calendar.HOUR_OF_DAY));
        zero.set(Calendar.MINUTE, zero.getActualMinimum(Calendar.MINUTE));
        zero.set(Calendar.SECOND, zero.getActualMinimum(Calendar.SECOND));
        zero.set(Calendar.MILLISECOND, zero.getActualMinimum(Calendar.MILLISECOND));
        zero.set(Calendar.MONTH, zero.getActualMinimum(Calendar.MONTH));
        zero.set(Calendar.DAY_OF_MONTH, zero.getActualMinimum(Calendar.DAY_OF_MONTH));
        long todayZeroTime = zero.getTimeInMillis();

        // Elapsed seconds. Zero or negative, meaning the same second or the future, shows the
        // plain date.
        long tempTime = (System.currentTimeMillis() - date) / 1000;
        if (tempTime <= 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//用来格式化日期
            return format.format(date);
        }
        // Under 24 hours uses relative units with truncation: 5400 seconds gives 1 hour.
        if (tempTime < 60) {
            return (int) tempTime + "秒前";
        } else if (tempTime < 60 * 60) {
            return (int) (tempTime / 60) + "分钟前";
        } else if (tempTime < 60 * 60 * 24) {
            return (int) (tempTime / 60 / 60) + "小时前";
        }
        // At least a day old but within the current year gets MM-dd HH:mm. Earlier years get
        // yyyy-MM-dd.
        if (date >= todayZeroTime) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");//用来格式化日期
            return format.format(date);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");//用来格式化日期
        return format.format(date);
    }

    /**
     * 返回指定日期的星期
     *
     * @param date
     * @return
     */
    public static String getWeek(Date date) {
        String[] weeks = {
                "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
        };
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes this
        // array starting at Sunday.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;

        return weeks[week_index];
    }

    public static boolean isToday(long time) {
        Date date = new Date(time);
        Date now = new Date();
        return now.getDate() == date.getDate() && now.getMonth() == date.getMonth() && now.getYear() == date.getYear();
    }

    public static boolean isYesterday(long time) {
        return isDaysAgo(time, 1);
    }

    /**
     * Calendar.add steps back across month and year starts, so on the first of a month one day
     * back lands on the previous month's last day. Only day, month and year are then compared, and
     * the time of day is ignored.
     */
    private static boolean isDaysAgo(long time, int days) {
        Date date = new Date(time);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        Date then = day.getTime();
        return then.getDate() == date.getDate() && then.getMonth() == date.getMonth() && then.getYear() == date.getYear();
    }
}
