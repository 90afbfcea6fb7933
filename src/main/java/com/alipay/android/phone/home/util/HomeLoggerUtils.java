/*
 * Wraps the trace logger so each home screen log line carries a tag of the form
 * [AlipayHome,<caller tag>]. Each public level method passes its tag through buildTag2 and
 * forwards the message unchanged, except time2, which appends a timestamp. Each method first calls
 * PatchProxy.proxy. When isSupported is set, it skips its body, and buildTag2 returns the proxy's
 * string instead.
 */
package com.alipay.android.phone.home.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class HomeLoggerUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void debug2(String paramString1, String paramString2) {
        if (!PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug(buildTag2("AlipayHome", paramString1), paramString2);
        }
    }

    /**
     * Takes a Throwable instead of a message string, so the trace logger receives the exception
     * object itself.
     */
    public static void error3(String paramString, Throwable paramThrowable) {
        if (!PatchProxy.proxy(new Object[]{paramString, paramThrowable}, null, changeQuickRedirect, true, "error(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error(buildTag2("AlipayHome", paramString), paramThrowable);
        }
    }

    public static void info2(String paramString1, String paramString2) {
        if (!PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info(buildTag2("AlipayHome", paramString1), paramString2);
        }
    }

    /**
     * Overload of error3 for a plain message; both use the same tag format.
     */
    public static void error2(String paramString1, String paramString2) {
        if (!PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error(buildTag2("AlipayHome", paramString1), paramString2);
        }
    }

    public static void warn2(String paramString1, String paramString2) {
        if (!PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().warn(buildTag2("AlipayHome", paramString1), paramString2);
        }
    }

    /** Logs the message together with the current System.nanoTime() value. */
    public static void time2(String paramString1, String paramString2) {
        if (!PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "time(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // Example: tag Load and message start, with nanoTime 123456789, log at debug level
            // under [AlipayHome,Load] as start:123456789. The numbers only mean something when
            // compared with other calls in the same process.
            long l = System.nanoTime();
            LoggerFactory.getTraceLogger().debug(buildTag2("AlipayHome", paramString1), paramString2 + ":" + l);
        }
    }

    /**
     * Example: (AlipayHome, Feed) returns [AlipayHome,Feed]. A null part is appended as the text
     * null by StringBuilder.
     */
    private static String buildTag2(String paramString1, String paramString2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{paramString1, paramString2}, null, changeQuickRedirect, true, "buildTag(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (!proxyResult.isSupported) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append('[');
            stringBuilder.append(paramString1);
            stringBuilder.append(',');
            stringBuilder.append(paramString2);
            stringBuilder.append(']');
            return stringBuilder.toString();
        }
        return (String)proxyResult.result;
    }
}
