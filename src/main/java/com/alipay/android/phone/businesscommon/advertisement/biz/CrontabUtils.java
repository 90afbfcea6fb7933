package com.alipay.android.phone.businesscommon.advertisement.biz;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;

import java.util.Calendar;
import java.util.List;

/**
 * Whether a time falls into the show times of an ad object, given as crontab expressions: five
 * fields "minute hour day-of-month month day-of-week", or six with seconds first (a seventh,
 * the year, is accepted). A field is "*", "?", a number, a range "a-b", a list "a,b", or a step
 * "x/n". Days of the week count 0 (or 7) = Sunday.
 */
public final class CrontabUtils {

    private CrontabUtils() {
    }

    /** True when the time matches one of the expressions. */
    public static boolean matchesCrontab(List<String> crontabList, long time) {
        if (crontabList == null) {
            return false;
        }
        for (String crontab : crontabList) {
            if (matches(crontab, time)) {
                return true;
            }
        }
        return false;
    }

    static boolean matches(String crontab, long time) {
        if (TextUtils.isEmpty(crontab)) {
            return false;
        }
        String[] fields = crontab.trim().split("\\s+");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int offset;
        if (fields.length == 5) {
            offset = 0;
        } else if (fields.length == 6 || fields.length == 7) {
            offset = 1;
            if (!fieldMatches(fields[0], calendar.get(Calendar.SECOND), 0, 59)) {
                return false;
            }
        } else {
            LogUtil2.logWarning("crontab not supported: " + crontab);
            return false;
        }
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        boolean matched = fieldMatches(fields[offset], calendar.get(Calendar.MINUTE), 0, 59)
            && fieldMatches(fields[offset + 1], calendar.get(Calendar.HOUR_OF_DAY), 0, 23)
            && fieldMatches(fields[offset + 2], calendar.get(Calendar.DAY_OF_MONTH), 1, 31)
            && fieldMatches(fields[offset + 3], calendar.get(Calendar.MONTH) + 1, 1, 12)
            && (fieldMatches(fields[offset + 4], dayOfWeek, 0, 7) || (dayOfWeek == 0 && fieldMatches(fields[offset + 4], 7, 0, 7)));
        if (matched && fields.length == 7) {
            matched = fieldMatches(fields[6], calendar.get(Calendar.YEAR), 1970, 2199);
        }
        return matched;
    }

    private static boolean fieldMatches(String field, int value, int min, int max) {
        for (String part : field.split(",")) {
            if (partMatches(part, value, min, max)) {
                return true;
            }
        }
        return false;
    }

    private static boolean partMatches(String part, int value, int min, int max) {
        try {
            int step = 1;
            String range = part;
            int slash = part.indexOf('/');
            if (slash >= 0) {
                step = Integer.parseInt(part.substring(slash + 1));
                range = part.substring(0, slash);
            }
            int from;
            int to;
            if ("*".equals(range) || "?".equals(range)) {
                from = min;
                to = max;
            } else if (range.contains("-")) {
                String[] bounds = range.split("-");
                from = Integer.parseInt(bounds[0]);
                to = Integer.parseInt(bounds[1]);
            } else {
                from = Integer.parseInt(range);
                to = slash >= 0 ? max : from;
            }
            return value >= from && value <= to && step > 0 && (value - from) % step == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
