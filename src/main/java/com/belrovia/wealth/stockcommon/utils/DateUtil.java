package com.belrovia.wealth.stockcommon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the stock pages.
 */
public class DateUtil {

    /** The date written in pattern under locale; "" for no date. */
    public static String DateToString(Date date, String pattern, Locale locale) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }
}
