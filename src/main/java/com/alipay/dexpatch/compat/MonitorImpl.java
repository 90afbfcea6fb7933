/*
 * Forwards footprint and mtBizReport monitoring events to a monitor logger reached by reflection,
 * and queues them until noteLoggerInited runs. That call resolves the logger and its two methods,
 * marks the class ready, and replays the queue in order. It replays by calling the same record
 * methods again, which now invoke the logger directly. The record methods and noteLoggerInited are
 * synchronized on the class, so no new event is added while the queue is replayed. Lookup and
 * invocation failures go to LoggerImpl at error level.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPMonitor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * DexPatchMonitor的反射实现
 */
public class MonitorImpl implements DPMonitor.DPMonitorImpl {

    /**
     * One queued event. The type chooses which record method replays it, and action and label are
     * filled only for footprint events.
     */
    private static class MonitorInfo {
        int type;   // 0:footprint, 1:mtBizReport
        String category;
        String bizId;
        String pageId;
        String action;
        String label;
        Map<String, String> extras;
    }

    /**
     * Shared by both event kinds and capped at 1000 entries with the oldest dropped first, so a
     * 1001st early event evicts the first one.
     */
    private static final List<MonitorInfo> pendingMonitors = Collections.synchronizedList(new ArrayList<MonitorInfo>());

    /**
     * Set by noteLoggerInited even when the reflective lookup fails; after that, events are
     * neither queued nor delivered.
     */
    private static boolean monitorLoggerInited = false;
    private static Object monitorLogger;
    /**
     * Both stay null if resolution fails part way, and the record methods then skip the call
     * without logging.
     */
    private static Method footprintMethod;
    private static Method mtBizReportMethod;

    /**
     * Queues the event before initialisation. Afterwards it calls footprint on the resolved
     * logger, and does nothing if the logger or the method is missing.
     */
    private synchronized static void recordFootprint(String category, String bizId, String pageId,
                                                    String action, String label, Map<String, String> extras) {
        if (!monitorLoggerInited) {
            MonitorInfo info = new MonitorInfo();
            info.type = 0;  // footprint
            info.category = category;
            info.bizId = bizId;
            info.pageId = pageId;
            info.action = action;
            info.label = label;
            info.extras = extras;
            pendingMonitors.add(info);
            if (pendingMonitors.size() > 1000) {    // 防止overflow
                pendingMonitors.remove(0);
            }
            return;
        }
        try {
            if (null != monitorLogger && null != footprintMethod) {
                footprintMethod.invoke(monitorLogger, category, bizId, pageId, action, label, extras);
            }
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(t));
        }
    }

    /**
     * Follows the same queue-or-deliver rule as recordFootprint, using the four-argument
     * mtBizReport signature.
     */
    private synchronized static void recordMtBizReport(String category, String bizId, String pageId, Map<String, String> extras) {
        if (!monitorLoggerInited) {
            MonitorInfo info = new MonitorInfo();
            info.type = 1;  // mtBizReport
            info.category = category;
            info.bizId = bizId;
            info.pageId = pageId;
            info.extras = extras;
            pendingMonitors.add(info);
            if (pendingMonitors.size() > 1000) {    // 防止overflow
                pendingMonitors.remove(0);
            }
            return;
        }
        try {
            if (null != monitorLogger && null != mtBizReportMethod) {
                mtBizReportMethod.invoke(monitorLogger, category, bizId, pageId, extras);
            }
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(t));
        }
    }

    /**
     * Lookup errors are only logged: the ready flag is still set and the queue is still replayed
     * and cleared, so events queued before a failed lookup are dropped.
     */
    public synchronized static void noteLoggerInited() {
        try {
            ClassLoader appClassLoader = DexPatchManager.getInstance().getContext().getClassLoader();
            Class loggerKlass = appClassLoader.loadClass("com.alipay.mobile.common.logging.api.LoggerFactory");
            Method m = loggerKlass.getMethod("getMonitorLogger");
            m.setAccessible(true);
            monitorLogger = m.invoke(loggerKlass);
            // If the factory returns null, getClass throws here and the lookups below are skipped,
            // leaving both method fields null.
            Class monitorKlass = monitorLogger.getClass();
            footprintMethod = monitorKlass.getMethod("footprint", String.class, String.class, String.class, String.class, String.class, Map.class);
            footprintMethod.setAccessible(true);
            mtBizReportMethod = monitorKlass.getMethod("mtBizReport", String.class, String.class, String.class, Map.class);
            mtBizReportMethod.setAccessible(true);
        } catch (Throwable t) {
            LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, "DexP.MonitorImpl", Log.getStackTraceString(t));
        }
        // Set before the replay so that the record calls below deliver the events instead of
        // adding them back to the list being iterated.
        monitorLoggerInited = true;
        for (MonitorInfo info : pendingMonitors) {
            if (0 == info.type) {   // footprint
                recordFootprint(info.category, info.bizId, info.pageId, info.action, info.label, info.extras);
            } else if (1 == info.type) { // mtBizReport
                recordMtBizReport(info.category, info.bizId, info.pageId, info.extras);
            }
        }
        // Runs only after every queued event has been replayed; an entry whose type is neither 0
        // nor 1 is skipped.
        pendingMonitors.clear();
    }

    /**
     * Both interface methods delegate to the static record methods, so all instances share one
     * queue and one logger.
     */
    @Override
    public void footprint(String category, String bizId, String pageId, String action, String label, Map<String, String> extras) {
        recordFootprint(category, bizId, pageId, action, label, extras);
    }

    @Override
    public void mtBizReport(String category, String bizId, String pageId, Map<String, String> extras) {
        recordMtBizReport(category, bizId, pageId, extras);
    }
}
