package com.alipay.tianyan.mobilesdk;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's hooks for other modules: client auto-event delegates hear when the process
 * goes to the background or comes to the front (event, context, the activity, the time); the
 * cyclical report delegates are kept for the monitor's periodic reports.
 */
public class TianyanMonitorDelegator {

    /** Told of the process's moves between front and back. */
    public interface ClientAutoEventDelegate {
        Object onMonitorBackground(String event, Context context, String activityName, long time);

        Object onMonitorForeground(String event, Context context, String activityName, long time);
    }

    /** Gives what it collected for a periodic report of the control point. */
    public interface CyclicalReportDelegate {
        Bundle onCyclicalReport(String controlPoint, Context context, long maxBlockTime);
    }

    private static final Map<String, ClientAutoEventDelegate> AUTO_EVENT_DELEGATES =
            new ConcurrentHashMap<String, ClientAutoEventDelegate>();
    private static final Map<String, CyclicalReportDelegate> CYCLICAL_REPORT_DELEGATES =
            new ConcurrentHashMap<String, CyclicalReportDelegate>();
    private static volatile boolean watching;

    public static void putClientAutoEventDelegate(String name, ClientAutoEventDelegate delegate) {
        if (name == null || delegate == null) {
            return;
        }
        AUTO_EVENT_DELEGATES.put(name, delegate);
        watchFgBg();
    }

    public static void putCyclicalReportDelegate(String name, CyclicalReportDelegate delegate) {
        if (name != null && delegate != null) {
            CYCLICAL_REPORT_DELEGATES.put(name, delegate);
        }
    }

    public static Map<String, CyclicalReportDelegate> getCyclicalReportDelegates() {
        return CYCLICAL_REPORT_DELEGATES;
    }

    private static synchronized void watchFgBg() {
        if (watching) {
            return;
        }
        watching = true;
        ProcessFgBgWatcher.getInstance().registerCallback(new ProcessFgBgWatcher.FgBgCallback() {
            @Override
            public void onMoveToForeground(String activityName) {
                Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
                for (Map.Entry<String, ClientAutoEventDelegate> e : AUTO_EVENT_DELEGATES.entrySet()) {
                    try {
                        e.getValue().onMonitorForeground("foreground", context, activityName, SystemClock.elapsedRealtime());
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("TianyanMonitorDelegator", e.getKey(), t);
                    }
                }
            }

            @Override
            public void onMoveToBackground(String activityName) {
                Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
                for (Map.Entry<String, ClientAutoEventDelegate> e : AUTO_EVENT_DELEGATES.entrySet()) {
                    try {
                        e.getValue().onMonitorBackground("background", context, activityName, SystemClock.elapsedRealtime());
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().error("TianyanMonitorDelegator", e.getKey(), t);
                    }
                }
            }
        });
    }
}
