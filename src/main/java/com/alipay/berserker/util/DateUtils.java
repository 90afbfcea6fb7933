package com.alipay.berserker.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the preload counters key them. */
public class DateUtils {

    /** Today in the device's time zone, as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
