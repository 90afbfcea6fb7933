/*
 * Reaches an external MainLooperLogger singleton by reflection, so a Printer can be registered on
 * it without a compile-time dependency. The constructor looks up the instance and its add and
 * remove methods once. Unless all three are found, all fields stay null and addMessageLogging does
 * nothing.
 */
package com.alipay.mobile.quinox.framemonitor;

import android.support.annotation.MainThread;
import android.util.Printer;

import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.lang.reflect.Method;

final class MainLooperLoggerProxy {
    final Object looperLogger;
    private final Method addMessageLoggingMethod;
    final Method removeMessageLoggingMethod;

    MainLooperLoggerProxy() {
        Object loggerInst = null;
        Method addMethod = null;
        Method removeMethod = null;
        try {
            Class<?> loggerClz = Class.forName("com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger");
            loggerInst = ReflectUtil.invokeMethod(loggerClz, "getInstance");
            addMethod = ReflectUtil.getMethod(loggerClz, "addMessageLogging", new Class[]{Printer.class});
            removeMethod = ReflectUtil.getMethod(loggerClz, "removeMessageLogging", new Class[]{Printer.class});
        } catch (Throwable e) {
            TraceLogger.e("MainLooperLoggerProxy", "fail get MainLooperLogger", e);
        }

        // All-or-nothing: a partial lookup is treated as a total failure, so callers need to check
        // only looperLogger.
        if (loggerInst != null && addMethod != null && removeMethod != null) {
            looperLogger = loggerInst;
            addMessageLoggingMethod = addMethod;
            removeMessageLoggingMethod = removeMethod;
        } else {
            looperLogger = null;
            addMessageLoggingMethod = null;
            removeMessageLoggingMethod = null;
        }
    }

    @MainThread
    final void addMessageLogging(Printer logger) {
        if (looperLogger == null || addMessageLoggingMethod == null) {
            return;
        }

        try {
            // Reflection errors, including exceptions thrown inside the target method, are logged
            // and not rethrown.
            addMessageLoggingMethod.invoke(looperLogger, logger);
        } catch (Throwable e) {
            TraceLogger.e("MainLooperLoggerProxy", "fail addMessageLogging " + logger, e);
        }

        // This debug line is written even after a failed invoke, so it does not by itself show
        // that registration succeeded.
        TraceLogger.d("MainLooperLoggerProxy", "addMessageLogging() called with: logger = [" + logger + "]");
    }
}
