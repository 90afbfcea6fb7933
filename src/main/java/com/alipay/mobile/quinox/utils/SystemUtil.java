package com.alipay.mobile.quinox.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Facts about this process's start and runtime that the start-up code asks for: whether the
 * process was started to show UI or in the background (a preload, and by whom), the runtime,
 * and the caller of an activity.
 */
public final class SystemUtil {

    private static final String TAG = "SystemUtil";

    private static volatile String sPreloadBy;
    private static volatile Boolean sUILaunch;

    private SystemUtil() {
    }

    /**
     * Whether the process was started to show UI: the process was in the foreground when first
     * asked. A process whose importance can't be read counts as a UI launch.
     */
    public static boolean isUILaunch() {
        if (sUILaunch == null) {
            boolean ui = true;
            try {
                ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(info);
                if (info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    ui = false;
                }
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }
            sUILaunch = ui && !isPreloadLaunch();
        }
        return sUILaunch;
    }

    /** A UI launch that entered through the launcher activity. */
    public static boolean isUIEntryLaunch(Context context) {
        return isUILaunch() && AppCheckUtil.isLaunchOnGoing();
    }

    /** Whether the process was started ahead, to preload (setPreloadBy says by whom). */
    public static boolean isPreloadLaunch() {
        return !TextUtils.isEmpty(sPreloadBy);
    }

    public static String getCommonPreloadBy() {
        return sPreloadBy;
    }

    public static void setPreloadBy(String preloadBy) {
        sPreloadBy = preloadBy;
    }

    /** Whether the VM is ART (version 2 or later) rather than Dalvik. */
    public static boolean isArt() {
        String version = System.getProperty("java.vm.version");
        return version != null && !version.startsWith("1.") && !version.startsWith("0.");
    }

    /** The package that started the activity (the activity's referrer), or null. */
    public static String reflectGetReferrer(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            Object referrer = ReflectUtil.getFieldValue(Activity.class, activity, "mReferrer");
            return referrer instanceof String ? (String) referrer : null;
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
            return null;
        }
    }

    /**
     * A crash in the ArrayMap's shared array cache (a ClassCastException raised while taking an
     * array from it) means the cache was corrupted: it is turned off by marking it full, so that
     * no array is cached again.
     */
    public static void checkAndDisableArrayMapCache(String stackTraceString) {
        if (stackTraceString == null || !stackTraceString.contains("ClassCastException")
                || !stackTraceString.contains("ArrayMap.allocArrays")) {
            return;
        }
        String[] sizeFields = {"mBaseCacheSize", "mTwiceBaseCacheSize", "sBaseCacheSize", "sTwiceBaseCacheSize"};
        String[] cacheFields = {"mBaseCache", "mTwiceBaseCache", "sBaseCache", "sTwiceBaseCache"};
        for (String className : new String[]{"android.util.ArrayMap", "android.util.ArraySet"}) {
            try {
                Class<?> clazz = Class.forName(className);
                synchronized (clazz) {
                    for (String name : sizeFields) {
                        try {
                            ReflectUtil.setFieldValue(clazz, null, name, Integer.MAX_VALUE / 2);
                        } catch (Throwable ignore) {
                            // not in this version
                        }
                    }
                    for (String name : cacheFields) {
                        try {
                            ReflectUtil.setFieldValue(clazz, null, name, null);
                        } catch (Throwable ignore) {
                            // not in this version
                        }
                    }
                }
                TraceLogger.w(TAG, "array cache of " + className + " disabled");
            } catch (Throwable t) {
                TraceLogger.w(TAG, t);
            }
        }
    }
}
