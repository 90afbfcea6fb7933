/*
 * Forwards log calls to a tracing logger obtained by reflection from the app's logging factory,
 * and holds them in a bounded in-memory queue until noteLoggerInited is called. That call marks
 * the logger ready and replays the queued entries through trace in arrival order. The logger and
 * its five per-level methods are resolved lazily on the first trace after initialisation and kept
 * in static fields. The static entry points run under the class lock, so buffering, replay and
 * resolution do not interleave.
 */
package com.alipay.dexpatch.compat;

import android.util.Log;

import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logger的反射实现
 * 先缓存再输出
 */
public class LoggerImpl implements DPLogger.DPLoggerImpl {

    /**
     * Indexed by the TRACE_LEVEL constants, so the order must match them: index 0 is verbose and
     * index 4 is error.
     */
    private static final String[] levelNames = {"verbose", "debug", "info", "warn", "error"};
    /**
     * Filled in index order by trace once the logger is found; an entry left null makes that
     * level's calls fail and return -1.
     */
    private static final Method[] levelMethods = new Method[5];

    public static final int TRACE_LEVEL_VERBOSE_INT = 0;
    public static final int TRACE_LEVEL_DEBUG_INT = 1;
    public static final int TRACE_LEVEL_INFO_INT = 2;
    public static final int TRACE_LEVEL_WARN_INT = 3;
    public static final int TRACE_LEVEL_ERROR_INT = 4;

    // 缓存日志
    static class LogInfo {
        int level;
        String tag;
        String msg;
    }

    /**
     * Holds at most 1000 entries. When an add brings it to 1001, the oldest entry is removed, so
     * during a long start-up only the latest 1000 messages survive.
     */
    private static final List<LogInfo> pendingLogs = Collections.synchronizedList(new ArrayList<LogInfo>());
    private static boolean loggerInited = false;
    private static Object traceLogger = null;
    /**
     * Set only once a logger other than the factory's null logger is found, so while the null
     * logger is returned the lookup repeats on each later call.
     */
    private static boolean traceLoggerResolved = false;

    /**
     * 初始化完成后，调用该接口，刷出日志缓存
     */
    public synchronized static void noteLoggerInited() {
        // The flag is set before the replay so that each replayed trace call reaches the real
        // logger instead of being queued again. The class lock is re-entrant, so calling trace
        // from here does not block.
        loggerInited = true;
        for (LogInfo info : pendingLogs) {
            trace(info.level, info.tag, info.msg);
        }
        pendingLogs.clear();
    }

    /**
     * 通过反射调用 TraceLogger 的 verbose/debug/info/warn/error
     * @return 0-成功或已缓存，-1-失败
     */
    public synchronized static int trace(int level, String tag, String msg) {
        int ret = 0;
        // Before initialisation every message is queued and 0 is returned, although nothing has
        // been written yet.
        if (!loggerInited) {
            LogInfo logInfo = new LogInfo();
            logInfo.level = level;
            logInfo.tag = tag;
            logInfo.msg = msg;
            pendingLogs.add(logInfo);
            if (pendingLogs.size() > 1000) {
                pendingLogs.remove(0);
            }
            return ret;  // buffered
        }
        // reflect TraceLogger to log
        if (!traceLoggerResolved) {
            try {
                ClassLoader classLoader = DexPatchManager.getInstance().getContext().getClassLoader();
                Class loggerKlass = Class.forName("com.alipay.mobile.common.logging.api.LoggerFactory", false, classLoader);
                Method m = loggerKlass.getDeclaredMethod("getTraceLogger");
                traceLogger = m.invoke(null);
                Class tracerKlass = traceLogger.getClass();
                // Looks up each public method taking two Strings by its level name. If one is
                // missing, the exception ends the loop and the later levels stay null.
                for (int i = TRACE_LEVEL_VERBOSE_INT; i <= TRACE_LEVEL_ERROR_INT; i++) {
                    levelMethods[i] = tracerKlass.getMethod(levelNames[i], new Class[]{String.class, String.class});
                    levelMethods[i].setAccessible(true);
                }
            } catch (Throwable ignore) {
            }
            if (null != traceLogger) {
                // A null logger is still used for this call, but resolution stays open so that a
                // real logger can be picked up later.
                if (!"com.alipay.mobile.common.logging.api.LoggerFactory$NullTraceLogger".equals(traceLogger.getClass().getName())) {
                    traceLoggerResolved = true;
                }
            }
        }
        if (null != traceLogger) {
            try {
                // A level outside 0 to 4, a missing level method or a throwing logger all end in
                // the catch and give -1.
                levelMethods[level].invoke(traceLogger, tag, msg);
                return 0; // means success
            } catch (Throwable ignore) {
            }
        }
        return -1;  // means failed
    }

    @Override
    public void d(String tag, String msg) {
        trace(TRACE_LEVEL_DEBUG_INT, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        trace(TRACE_LEVEL_ERROR_INT, tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        trace(TRACE_LEVEL_INFO_INT, tag, msg);
    }

    @Override
    public void printStackTrace(String tag, Throwable throwable, String msg) {
        // A null message becomes an empty string, so the logged text then begins with two spaces
        // before the stack trace.
        String proMsg = "";
        if (msg != null) {
            proMsg = msg;
        }
        String trace = proMsg + "  " + Log.getStackTraceString(throwable);
        trace(TRACE_LEVEL_ERROR_INT, tag, trace);
    }

    @Override
    public void v(String tag, String msg) {
        trace(TRACE_LEVEL_VERBOSE_INT, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        trace(TRACE_LEVEL_WARN_INT, tag, msg);
    }
}
