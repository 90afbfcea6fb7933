/*
 * Parses and formats dates with SimpleDateFormat instances cached per locale and pattern, and
 * compares two millisecond timestamps by local calendar day. reformatDate, formatDate and
 * parseDate all get their formatter from getSimpleDateFormat, so a repeated pattern reuses one
 * instance from the shared LRU cache. Each logs failures and returns a fallback (the source text,
 * an empty string or null) instead of throwing, except when parseDate gets an empty pattern.
 */
package com.belrovia.wealth.stock.stockdetail.util;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.belrovia.wealth.stock.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期解析与格式化工具
 *
 */
public class DateUtil {
    private static final String TAG = "DateUtil";                                //打印tag

    private static final List<String> DATE_TEMPLATES = new ArrayList<String>(){{
        add("yyyyMMdd");
        add("yyyy-MM-dd'T'HH:mm:ss");
        add("yyyy-MM-dd'T'HH:mm:ss.SSS");
        add("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        add("yyyy-MM-dd'T'HH:mm");
        add("yyyy-MM-dd");
        add("yyyyMMdd HHmmss");
        add("yyyy-MM-dd HH:mm:ss.SSS");
        add("yyyy-MM-dd HH:mm:ss");
        add("yyyy-MM-dd HH:mm");
        add("yyyy-MM-dd");
        add("MM-dd HH:mm");
        add("yyyy/MM/dd");

    }};
    // 按 "locale-模板" 缓存格式化器
    private static final LruCache<String,SimpleDateFormat> formatCache = new LruCache<String,SimpleDateFormat>(20);


    // 按本地时区计算的天序号
    private static long getLocalDayNumber(long startTime) {
        // The zone offset is taken at startTime itself, so a daylight-saving shift counts for that
        // instant. Example: with an offset of 28,800,000 ms, startTime 57,600,000 becomes
        // 86,400,000, which divides to day 1.
        int zone = TimeZone.getDefault().getOffset(startTime);
        return (startTime+zone)/(24*60*60*1000);
    }

    public static  String reformatDate(String template, String ntemplate, String source) {
        // Because the result starts as the source, any parse or format failure, including an empty
        // pattern, returns the input unchanged.
        String result = source;
        try {
            SimpleDateFormat sf = getSimpleDateFormat(template, Locale.getDefault());
            Date date = sf.parse(source);
            sf = getSimpleDateFormat(ntemplate, Locale.getDefault());
            result = sf.format(date);
        } catch (Exception e) {
            Logger.error(TAG, "[stock]", e.toString());
        }
        return result;
    }

    public static String formatDate(Date date, String template, Locale locale) {
        String result = "";
        try {
            SimpleDateFormat sf = getSimpleDateFormat(template, locale);
            if(sf == null) {
                sf = getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
            }
            result = sf.format(date);
        } catch (Exception e) {
            Logger.error(TAG, "[stock]", e.toString());
        }
        return result;
    }

    private static SimpleDateFormat getSimpleDateFormat(String template, Locale locale) {
        if(TextUtils.isEmpty(template)) {
            throw new IllegalArgumentException("template is empty.");
        }
        // The key joins Locale.toString and the pattern, e.g. zh_CN with yyyy-MM-dd gives
        // "zh_CN-yyyy-MM-dd"; the cache keeps at most 20 such entries.
        String key = String.format("%s-%s", locale, template);
        SimpleDateFormat mFormat = formatCache.get(key);
        if(mFormat != null) {
            return mFormat;
        }
        mFormat = new SimpleDateFormat(template, locale);
        formatCache.put(key, mFormat);
        return mFormat;
    }

    public static Date parseDate(String text, String format, Locale locale) {
        Date date = null;
        // Empty or null text returns null without touching the formatter; text that does not match
        // the pattern is logged and also yields null.
        if(!TextUtils.isEmpty(text)) {
            SimpleDateFormat sp = getSimpleDateFormat(format, locale);
            if (sp != null) {
                try {
                    date = sp.parse(text);
                } catch (ParseException e) {
                    Logger.error(TAG, "[stock]", e.toString());
                }
            }
        }
        return date;
    }

    public static boolean isSameDay(long currenttime, long oldtime) {
        long diff = currenttime - oldtime;
        // Timestamps a full day or more apart are rejected before any day numbers are computed;
        // within that window both must fall on the same local day number.
        if (diff < 24 * 60 * 60 * 1000L && diff > -24 * 60 * 60 * 1000L) {
            if (getLocalDayNumber(currenttime) == getLocalDayNumber(oldtime)) {
                return true;
            }
        }
        return false;
    }
}
