package com.alipay.tinybootloader;

import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The times of one tiny app's H5 fallback start (elapsed realtime): when it was prepared and
 * opened, when its first page started and finished loading. report() logs the costs once.
 */
public class TinyH5PerformanceLogger {

    private static final String TAG = "TinyBootloader";

    private static String appId;
    private static boolean preload;
    private static boolean local;
    private static long prepareTime;
    private static long openAppTime;
    private static long pageStartTime;
    private static long pageFinishTime;
    private static boolean reported;

    public static synchronized void init(String id) {
        appId = id;
        preload = false;
        local = false;
        prepareTime = 0;
        openAppTime = 0;
        pageStartTime = 0;
        pageFinishTime = 0;
        reported = false;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized void setPreload(boolean value) {
        preload = value;
    }

    public static synchronized void setLocal(boolean value) {
        local = value;
    }

    public static synchronized void setPrepareTime(long time) {
        prepareTime = time;
    }

    public static synchronized void setOpenAppTime(long time) {
        openAppTime = time;
    }

    /** The first page started loading (only the first start counts). */
    public static synchronized void notePageStarted() {
        if (pageStartTime == 0) {
            pageStartTime = SystemClock.elapsedRealtime();
        }
    }

    /** The first page finished loading: the costs are logged. */
    public static synchronized void notePageFinished() {
        if (pageFinishTime == 0) {
            pageFinishTime = SystemClock.elapsedRealtime();
            report();
        }
    }

    public static synchronized void report() {
        if (reported || appId == null || openAppTime == 0) {
            return;
        }
        reported = true;
        long prepare = prepareTime == 0 ? 0 : prepareTime - openAppTime;
        long start = pageStartTime == 0 ? 0 : pageStartTime - openAppTime;
        long finish = pageFinishTime == 0 ? 0 : pageFinishTime - openAppTime;
        LoggerFactory.getTraceLogger().info(TAG, "H5 cost appId=" + appId + " preload=" + preload + " local=" + local
                + " prepare=" + prepare + " pageStart=" + start + " pageFinish=" + finish);
    }
}
