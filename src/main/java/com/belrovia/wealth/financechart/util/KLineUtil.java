/*
 * Helpers for K-line chart data. They parse timestamps in the pattern yyyy-MM-dd HH:mm:ss with a
 * new SimpleDateFormat on every call, then test or compare the hour and minute fields. They also
 * read pipe-separated values out of a point model's region1Point, turn strings into numbers with
 * fallbacks, and map period type keys to bar lengths in minutes. All members are static and share
 * no state besides constants. A failed parse is logged through the trace logger and turned into a
 * neutral result (0, false, a default or MINIUTE_COMPARE_EXCEPTION) instead of being thrown.
 */
package com.belrovia.wealth.financechart.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.model.biz.kline.KLinePointModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class KLineUtil {
    /**
     * Period type keys read by getTimeUnit and isMinuteType; only the five MINUTE_ keys count as
     * minute periods there.
     */
    public static final String TYPE_DAY       = "DAY";
    public static final String TYPE_WEEK      = "WEEK";
    public static final String TYPE_MONTH     = "MONTH";
    public static final String TYPE_MINUTE_1  = "MINUTE_1";
    public static final String TYPE_MINUTE_5  = "MINUTE_5";
    public static final String TYPE_MINUTE_15 = "MINUTE_15";
    public static final String TYPE_MINUTE_30 = "MINUTE_30";
    public static final String TYPE_MINUTE_60 = "MINUTE_60";

    /**
     * Bucket sizes in milliseconds for compareTime; UNIT_DAY is 86,400,000, which still fits in an
     * int.
     */
    public static final int UNIT_DAY        = 1000 * 60 * 60 * 24;
    public static final int UNIT_HOUR       = 1000 * 60 * 60;
    public static final int UNIT_MINUTE     = 1000 * 60;

    /**
     * Results of compareTime: LARGER means date1 is in a later bucket, LESSER an earlier one, and
     * EXCEPTION an empty or unparsable input.
     */
    public static final int MINIUTE_COMPARE_EQUAL = 0;
    public static final int MINIUTE_COMPARE_LARGER = 1;
    public static final int MINIUTE_COMPARE_LESSER = 2;
    public static final int MINIUTE_COMPARE_EXCEPTION = -1;

    private static final String TAG = "KLineUtil";
    
    /**
     * Compares two timestamps at the given granularity by dividing both epoch millisecond values
     * by unit with integer division and comparing the bucket numbers. With UNIT_MINUTE, 10:05:01
     * and 10:05:59 on one day fall in the same bucket and give MINIUTE_COMPARE_EQUAL, while
     * 10:06:00 against 10:05:59 gives MINIUTE_COMPARE_LARGER. Buckets count from the epoch, so
     * with UNIT_DAY they follow UTC day boundaries. unit must not be zero, since the division
     * would throw an ArithmeticException that is not caught here.
     */
    public static int compareTime(String date1, String date2,int unit) {
        try {
            if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
                return MINIUTE_COMPARE_EXCEPTION;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = sdf.parse(date1);
            Date dt2 = sdf.parse(date2);
            long diff = dt1.getTime()/unit - dt2.getTime()/unit;
            if (diff > 0) {
                return MINIUTE_COMPARE_LARGER;
            }
            else if (diff < 0) {
                return MINIUTE_COMPARE_LESSER;
            }
            
            return MINIUTE_COMPARE_EQUAL;
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());

            return MINIUTE_COMPARE_EXCEPTION;
        }
    }
    
    /**
     * Returns the hour of day, 0 to 23, in the default time zone. Empty or unparsable input also
     * yields 0, so callers cannot tell it apart from midnight.
     */
    public static int getHour(String date) {
        int ret = 0;
        try {
            if (TextUtils.isEmpty(date)) {
                return ret;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            ret = calendar.get(Calendar.HOUR_OF_DAY);

            return ret;
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
            
            return ret;
        }
    }
    
    /**
     * Returns the minute field, 0 to 59. As with getHour, empty or unparsable input gives 0, the
     * same as an on-the-hour time.
     */
    public static int getMinute(String date) {
        int min = 0;
        try {
            if (TextUtils.isEmpty(date)) {
                return min;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            min = calendar.get(Calendar.MINUTE);

            return min;
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
            
            return min;
        }
    }
    
    /**
     * Returns field dataIndex of point i's region1Point after splitting it on '|'. It returns null
     * for a null or empty list, i past the end, an empty region1Point, or a missing or empty
     * field. Both indexes must be non-negative. For "1.2|3.4||5.6", index 1 gives "3.4", index 2
     * gives null and index 3 gives "5.6".
     */
    public static String getStringValue(List<KLinePointModel> pointModelList,int i, int dataIndex) {
        if (pointModelList == null || pointModelList.isEmpty() || i >= pointModelList.size()) {
            return null;
        }
        KLinePointModel model = pointModelList.get(i);
        String dataPoint = model.region1Point;
        if (TextUtils.isEmpty(dataPoint)) {
            return null;
        }
        
        // split drops trailing empty fields, so "1.2|3.4|" yields two entries and index 2 fails
        // the length test below.
        String[] data = dataPoint.split("\\|");
        if (data.length > dataIndex && !"".equals(data[dataIndex])) {
            return data[dataIndex];
        }
        
        return null;
    }
    
    /**
     * Keeps defaultValue for null or empty input and for any exception from parsing; the exception
     * is logged.
     */
    public static float stringToFloat(String str, float defaultValue) {
        float f = defaultValue;
        try {
            if (!TextUtils.isEmpty(str)) {
                f = Float.parseFloat(str);
            }
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }

        return f;
    }
    
    /**
     * Same fallback rules as stringToFloat; text with a fraction such as "12.5", or a number past
     * the long range, returns defaultValue.
     */
    public static long stringToLong(String str, long defaultValue) {
        long l = defaultValue;
        try {
            if (!TextUtils.isEmpty(str)) {
                l = Long.parseLong(str);
            }
        }
        catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        return l;
    }

    /**
     * True when the timestamp is exactly on an hour (minute 0), whatever the seconds. Empty or
     * unparsable input gives false.
     */
    public static boolean isMinute60(String date) {
        boolean ret = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            int minute = calendar.get(Calendar.MINUTE);
            LoggerFactory.getTraceLogger().debug(TAG, "find hour: " + minute);
            if (minute == 0) {
                ret = true;
            }
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }

        return ret;
    }
    
    /**
     * True on the half-hour marks, minute 0 or 30: 09:30:15 gives true, 09:31:00 gives false.
     */
    public static boolean isMinute30(String date) {
        boolean ret = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            LoggerFactory.getTraceLogger().debug(TAG, "find minute: " + minute + ", hour: " + hour);
            if (minute == 30 || minute == 0) {
                ret = true;
            }
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }

        return ret;
    }
    
    /**
     * Despite the parameter name, compares the hour of day with the argument and also requires
     * minute 0. isMintue(d, 14) is true only for 14:00:xx, the same results isHourBegin gives.
     */
    public static boolean isMintue(String date, int minute) {
        boolean ret = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            LoggerFactory.getTraceLogger().debug(TAG, "date: " + date + ", inputHour: " + hour);
            if (hour == minute && min == 0) {
                ret = true;
            }
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        
        return ret;
    }
    
    public static boolean isHourBegin(String date, int hour) {
        boolean ret = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            int hr = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            LoggerFactory.getTraceLogger().debug(TAG, "date: " + date + ", inputHour: " + hr);
            if (hr == hour && minute == 0) {
                ret = true;
            }
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        
        return ret;
    }
    
    /**
     * Looks only at the hour, so any time from 00:00:00 to 00:59:59 counts as the start of a day.
     */
    public static boolean isDayBegin(String date) {
        boolean ret = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = sdf.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dt);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            LoggerFactory.getTraceLogger().debug(TAG, "find day: " + hour);
            if (hour == 0) {
                ret = true;
            }
        }
        catch (ParseException e) {
            LoggerFactory.getTraceLogger().error(TAG, e.getMessage());
        }
        
        return ret;
    }

    /**
     * Gives the bar length in minutes. MINUTE_1, DAY, WEEK, MONTH and any unknown key all give 1.
     * timeType must not be null, since a switch on a null String throws NullPointerException.
     */
    public static int getTimeUnit(String timeType) {
        switch (timeType) {
            case KLineUtil.TYPE_MINUTE_5:
                return 5;
            case KLineUtil.TYPE_MINUTE_15:
                return 15;
            case KLineUtil.TYPE_MINUTE_30:
                return 30;
            case KLineUtil.TYPE_MINUTE_60:
                return 60;
            case KLineUtil.TYPE_MINUTE_1:
            default:
                return 1;
        }
    }

    /**
     * Has the same non-null precondition as getTimeUnit.
     */
    public static boolean isMinuteType(String timeType) {
        switch (timeType) {
            case KLineUtil.TYPE_MINUTE_1:
            case KLineUtil.TYPE_MINUTE_5:
            case KLineUtil.TYPE_MINUTE_15:
            case KLineUtil.TYPE_MINUTE_30:
            case KLineUtil.TYPE_MINUTE_60:
                return true;
            default:
                return false;
        }
    }
}
