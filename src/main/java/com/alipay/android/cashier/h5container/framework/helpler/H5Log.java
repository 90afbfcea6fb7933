/*
 * Sends log text and throwables to an optional hook set from outside. Without a hook, plain logs
 * are dropped, and throwables go to the Android log only when the app is built debuggable. The
 * debuggable check reads the application flags once and caches the answer in debugFlag.
 */
package com.alipay.android.cashier.h5container.framework.helpler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alipay.android.cashier.h5container.framework.app.H5ApplicationAgent;
import com.alipay.android.cashier.h5container.framework.app.H5LogHook;

import java.util.Date;

public class H5Log {
    /**
     * -1 means not yet read, 1 means debuggable and 0 means not. It stays -1 while the agent's
     * context is null, so the check is tried again on each call until a context exists.
     */
    private static int debugFlag = -1;
    private static H5LogHook hook;

    public static void refreshDebugFlag() {
        isDebuggable();
    }

    public static void setHook(H5LogHook h) {
        hook = h;
    }

    public static void log(String content) {
        if (hook != null) {
            hook.log(content);
        }
    }

    public static void logFormatted(String module, String methodName, String content) {
        if (hook != null) {
            final Date currentTime = new Date();
            // Produces [yy-mm-dd HH:MM:SS mmm][module][method][content], taking every time field
            // from the same Date.
            String result = String.format(
                    "[%1$ty-%1$tm-%1$td %1$tH:%1$tM:%1$tS %1$tL][%2$s][%3$s][%4$s]",
                    currentTime, module, methodName, content);
            hook.log(result);
        }
    }

    public static void logThrowable(Throwable e) {
        if (hook != null) {
            hook.logThrowable(e);
        } else if (isDebuggable()) {
            Log.e("H5Log", Log.getStackTraceString(e));
            isDebuggable();
        }
    }

    public static void reloadDebugFlag() {
        isDebuggable();
    }

    private static boolean isDebuggable() {
        Context context = H5ApplicationAgent.getInstance().context;
        if (debugFlag == -1 && context != null) {
            try {
                debugFlag = ((context.getApplicationInfo().flags &
                        ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) ? 1 : 0;
            } catch (Throwable ignore) {
                debugFlag = 0;
            }
        }
        return debugFlag == 1;
    }

}
