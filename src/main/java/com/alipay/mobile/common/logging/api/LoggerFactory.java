package com.alipay.mobile.common.logging.api;

import android.content.Context;

import com.alipay.mobile.common.logging.AndroidBehavorLogger;
import com.alipay.mobile.common.logging.AndroidMonitorLogger;
import com.alipay.mobile.common.logging.DevicePropertyImpl;
import com.alipay.mobile.common.logging.LogContextImpl;
import com.alipay.mobile.common.logging.ProcessInfoImpl;
import com.alipay.mobile.common.logging.api.behavor.BehavorLogger;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.common.logging.api.trace.AndroidTraceLogger;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

/**
 * Where every part of the app gets its loggers: the trace log, the behaviour log and the monitor
 * log, all written through android.util.Log, and the logging's shared state. {@link #init}
 * gives it the application's context; before that, the context is looked up on first use.
 */
public class LoggerFactory {

    private static final TraceLogger TRACE_LOGGER = new AndroidTraceLogger();
    private static final BehavorLogger BEHAVOR_LOGGER = new AndroidBehavorLogger();
    private static final MonitorLogger MONITOR_LOGGER = new AndroidMonitorLogger();
    private static final DeviceProperty DEVICE_PROPERTY = new DevicePropertyImpl();
    private static volatile LogContextImpl logContext;
    private static volatile ProcessInfo processInfo;

    public static synchronized void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        logContext = new LogContextImpl(app);
        processInfo = new ProcessInfoImpl(app);
    }

    public static TraceLogger getTraceLogger() {
        return TRACE_LOGGER;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR_LOGGER;
    }

    public static MonitorLogger getMonitorLogger() {
        return MONITOR_LOGGER;
    }

    public static DeviceProperty getDeviceProperty() {
        return DEVICE_PROPERTY;
    }

    public static LogContext getLogContext() {
        if (logContext == null) {
            synchronized (LoggerFactory.class) {
                if (logContext == null) {
                    init(currentApplication());
                }
            }
        }
        return logContext;
    }

    public static ProcessInfo getProcessInfo() {
        if (processInfo == null) {
            synchronized (LoggerFactory.class) {
                if (processInfo == null) {
                    init(currentApplication());
                }
            }
        }
        return processInfo;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
