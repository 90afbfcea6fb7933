package com.belrovia.wealth.financechart.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text of the charts' cross-line labels.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * Rewrites a date text from one pattern to another, such as "2020-01-02 09:30:00" with
     * "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd". Empty text gives ""; text that does not fit the first
     * pattern is given back as it is.
     */
    public static String getFormatDateByTemplate(String fromTemplate, String toTemplate, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            SimpleDateFormat from = new SimpleDateFormat(fromTemplate, Locale.getDefault());
            SimpleDateFormat to = new SimpleDateFormat(toTemplate, Locale.getDefault());
            return to.format(from.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
