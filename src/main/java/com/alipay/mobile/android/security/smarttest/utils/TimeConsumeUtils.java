/*
 * Records named durations during startup in two static concurrent maps. start stores an
 * elapsedRealtime timestamp per key; end, or a direct recordTime call, writes the elapsed
 * milliseconds as a string into the result map that getReportData exposes. A repeated key is
 * stored again under the key plus "_2", and any later repeat overwrites that second slot. init
 * clears both maps. Separate getters use reflection to read startup timestamps from public static
 * long fields of a class looked up by name, and return 0 when that fails.
 */
package com.alipay.mobile.android.security.smarttest.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动流程时间相关记录工具类 此工具类仅用在启动流程中，因为数据会在保存到map中。map使用的时机不对，会导致内存泄露
 *
 */
public class TimeConsumeUtils {
    public final static String TAG = "TimeConsumeUtils";
    //保存结果的map
    private static ConcurrentHashMap<String, String> sResultMap = new ConcurrentHashMap<>();
    //保存最初时间点的map
    private static ConcurrentHashMap<String, Long> sTimeMap = new ConcurrentHashMap<>();
    //App启动时间
    public static long sOptAppStartTime = 0L;
    //key重复时添加的后缀
    public static String DUPLICATION_POST_KEY = "_2";

    //key不能重复
    public static void end(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        //检测是否多了_2
        String timeKey = key;
        // If the key was started twice, the later start, stored under the _2 key, is used. The
        // start entry is not removed, so calling end again records the same start under key_2.
        if (sTimeMap.containsKey(key + DUPLICATION_POST_KEY)) {
            timeKey = key + DUPLICATION_POST_KEY;
        }
        Long startValue = sTimeMap.get(timeKey);
        // If there is no recorded start, or the start is 0, nothing is recorded.
        if (startValue == null || startValue == 0) {
            return;
        }
        recordTime(key, startValue);
    }

    public static long getOptAppStartTime() {
        // A value of 0 means not read yet: a successful non-zero read is cached, while a failure
        // leaves 0 so the next call tries again.
        if (TimeConsumeUtils.sOptAppStartTime == 0) {
            try {
                Class<?> cls = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
                Field field = cls.getField("sAppStartTime");
                TimeConsumeUtils.sOptAppStartTime = field.getLong(cls);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error(TAG, "getOptAppStartTime e:", e);
            }
        }
        return TimeConsumeUtils.sOptAppStartTime;
    }

    public static long getPerformanceStartTime() {
        long performanceStartTime = 0;
        try {

            Class<?> cls = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
            Field field = cls.getField("sPerformanceStartupTime");
            // Unlike getOptAppStartTime, nothing is cached, so each call repeats the lookup.
            performanceStartTime = field.getLong(cls);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getOptAppStartTime e:", e);
        }
        return performanceStartTime;
    }

    //申请动态权限开始时间
    public static long getPermissionStartTime() {
        long endTime = 0;
        try {

            Class<?> cls = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
            Field field = cls.getField("sRequirePermissionStartTime");
            endTime = field.getLong(cls);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getOptAppStartTime e:", e);
        }
        return endTime;
    }

    //申请动态权限结束时间
    public static long getPermissionEndTime() {
        long endTime = 0;
        try {

            Class<?> cls = Class.forName("com.alipay.mobile.quinox.splash.loginguide.LoginGuideHelper");
            Field field = cls.getField("sRequirePermissionEndTime");
            endTime = field.getLong(cls);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getOptAppStartTime e:", e);
        }
        return endTime;
    }

    /**
     * Returns the live map itself, so callers see later recordings and the clearing done by init.
     */
    public static Map<String, String> getReportData() {
        return sResultMap;
    }

    public static void init() {
        sResultMap.clear();
        sTimeMap.clear();
    }

    public static void recordTime(String key, long value) {
        // The start value must also come from elapsedRealtime, because the difference is taken
        // against it.
        long finishValue = SystemClock.elapsedRealtime();
        recordTime(key, value, finishValue);
    }

    //这个方法可以记录时间差
    public static void recordTime(String key, long start, long finish) {
        // Zero marks a missing timestamp on either side. For example, start 1000 and finish 1250
        // store "250".
        if (TextUtils.isEmpty(key) || start == 0 || finish == 0) {
            LoggerFactory.getTraceLogger().info(TAG, "recordTime param invalid");
            return;
        }
        //检测是否已经被调用，如果是，则自动添加_2
        if (sResultMap.containsKey(key)) {
            // A third record for the same key overwrites key_2.
            key = key + DUPLICATION_POST_KEY;
        }
        sResultMap.put(key, (finish - start) + "");
    }

    public static void start(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        //检测是否已经被调用，如果是，则自动添加_2
        if (sTimeMap.containsKey(key)) {
            key = key + DUPLICATION_POST_KEY;
        }

        long startValue = SystemClock.elapsedRealtime();
        sTimeMap.put(key, startValue);
    }

}
