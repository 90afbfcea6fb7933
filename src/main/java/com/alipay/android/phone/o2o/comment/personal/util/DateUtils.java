package com.alipay.android.phone.o2o.comment.personal.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the comment pages' messages: "刚刚" under a minute ago, "N分钟前" under an hour,
 * "N小时前" earlier the same day, "昨天 HH:mm" the day before, "MM-dd" earlier this year and
 * "yyyy-MM-dd" before that.
 */
public class DateUtils {

    public static Date longToDate(long time) {
        return new Date(time);
    }

    public static String getCommentDateStr(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        long diff = now.getTimeInMillis() - then.getTimeInMillis();
        boolean sameYear = now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
        int dayDiff = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0 && diff >= 0) {
            if (diff < 60 * 1000L) {
                return "刚刚";
            }
            if (diff < 60 * 60 * 1000L) {
                return (diff / (60 * 1000L)) + "分钟前";
            }
            return (diff / (60 * 60 * 1000L)) + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        if (sameYear) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
