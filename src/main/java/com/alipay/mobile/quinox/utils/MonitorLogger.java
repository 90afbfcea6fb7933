package com.alipay.mobile.quinox.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.logging.api.monitor.Performance;
import com.alipay.mobile.common.logging.api.monitor.PerformanceID;

import java.util.HashMap;
import java.util.Map;

/**
 * The start-up code's way to the logging module's monitor log: performance points, exceptions,
 * crashes, business reports, and flushing and uploading the logs. Failures are written to the
 * trace log only, so that the start never fails for its monitoring.
 */
public final class MonitorLogger {

    private static final String TAG = "MonitorLogger";
    /** The log category that flush and upload handle. */
    private static final String CATEGORY = "applog";

    private MonitorLogger() {
    }

    /** A builder for a performance point (see invokePerformanceBuilder). */
    public static Object createPerformanceBuilderObject() {
        return new Performance.Builder();
    }

    /** Fills the builder and answers the performance point it builds. */
    public static Object invokePerformanceBuilder(Object builder, String subType, String param1, String param2,
                                                  String param3, Map<String, String> extParams) {
        Performance.Builder b = (Performance.Builder) builder;
        b.setSubType(subType).setParam1(param1).setParam2(param2).setParam3(param3);
        if (extParams != null) {
            for (Map.Entry<String, String> entry : extParams.entrySet()) {
                b.addExtParam(entry.getKey(), entry.getValue());
            }
        }
        return b.build();
    }

    /** Logs the point made by invokePerformanceBuilder. */
    public static void performance(Object performance) {
        try {
            LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, (Performance) performance);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    public static void exception(Throwable throwable, String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("message", String.valueOf(message));
        try {
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, throwable, params);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    /** An exception of the kind named, with its throwable (may be null) and message. */
    public static void exception(String type, Throwable throwable, String message) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(type));
        params.put("message", String.valueOf(message));
        try {
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, throwable, params);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    public static void sendCrash(Throwable throwable) {
        try {
            LoggerFactory.getMonitorLogger().crash(ExceptionID.MONITORPOINT_CRASH, throwable, null);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    public static void mtBizReport(String bizName, String subName, String failCode, Map<String, String> params) {
        try {
            LoggerFactory.getMonitorLogger().mtBizReport(bizName, subName, failCode, params);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    /** Writes the buffered logs out; uploads them too when uploadNow. */
    public static void flush(boolean uploadNow) {
        try {
            LoggerFactory.getLogContext().flush(CATEGORY, uploadNow);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }

    /** Uploads the logs of the category (null: the application log). */
    public static void upload(String logCategory) {
        try {
            LoggerFactory.getLogContext().upload(logCategory == null ? CATEGORY : logCategory);
        } catch (Throwable t) {
            TraceLogger.w(TAG, t);
        }
    }
}
