package com.alipay.mobile.monitor.api;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the start's performance facts for the monitor: the process's start (recorded when the
 * application is pre-initialised), the home page's finish points (key and value as the home
 * page reports them), per-app extra info, and the switches of the runnable analysis.
 */
public class ClientMonitorAgent {

    private static final Map<String, Object> STARTUP_PERF_DATA = new ConcurrentHashMap<String, Object>();
    private static final Map<String, String> HOME_FINISH_DATA = new ConcurrentHashMap<String, String>();
    private static final Map<String, Map<String, String>> APP_EXTRA_INFO = new ConcurrentHashMap<String, Map<String, String>>();
    private static volatile Map<String, Boolean> analysedRunnableSwitcher;

    /** Records the process's start at the application's start (a cold start). */
    public static void preInitForApplication(Object application) {
        long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        STARTUP_PERF_DATA.put("coldStart", Boolean.TRUE);
        STARTUP_PERF_DATA.put("processStartTime", System.currentTimeMillis() - sinceStart);
        STARTUP_PERF_DATA.put("applicationPreInitTime", System.currentTimeMillis());
        startApm(application);
    }

    /**
     * Hands the application to the APM bundle's entry, which the monitor reaches by reflection:
     * the full-link tracker's start, then the monitors that follow the monitor's setup. A bundle
     * that is not there, or fails, leaves the start going.
     */
    private static void startApm(Object application) {
        try {
            Class<?> entry = Class.forName("com.alipay.android.phone.mobilesdk.apm.ApmReflectedEntry");
            entry.getMethod("preInitForApplication", Context.class).invoke(null, application);
            entry.getMethod("onSetupMonitor", Context.class).invoke(null, application);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("ClientMonitorAgent", t);
        }
    }

    /** The start's performance facts; empty before the application's start recorded them. */
    public static Map<String, Object> getStartupPerfData() {
        return new HashMap<String, Object>(STARTUP_PERF_DATA);
    }

    public static void updateHomePageFinishTime(String key, String value) {
        if (key != null && value != null) {
            HOME_FINISH_DATA.put(key, value);
        }
    }

    public static Map<String, String> getStartupHomeFinishData() {
        return new HashMap<String, String>(HOME_FINISH_DATA);
    }

    public static void putExtraInfoByAppId(String appId, Map<String, String> extraInfo) {
        if (appId != null && extraInfo != null) {
            APP_EXTRA_INFO.put(appId, new HashMap<String, String>(extraInfo));
        }
    }

    /** The extra info an app gave for the monitor; null when none. */
    public static Map<String, String> getExtraInfoByAppId(String appId) {
        return appId == null ? null : APP_EXTRA_INFO.get(appId);
    }

    /** Which kinds of runnable are analysed ("default" for all others); null turns it off. */
    public static void setAnalysedRunnableSwitcher(Map<String, Boolean> switcher) {
        analysedRunnableSwitcher = switcher;
    }

    public static Map<String, Boolean> getAnalysedRunnableSwitcher() {
        return analysedRunnableSwitcher;
    }
}
