package com.alipay.mobile.security.bio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times of the bio behaviour logs. */
public class DateUtil {

    public static String getDateFormat(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }
}
