package com.alipay.pushsdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in the push SDK's log lines.
 */
public class TimeUtils {

    /** The epoch milliseconds as local "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
    }
}
