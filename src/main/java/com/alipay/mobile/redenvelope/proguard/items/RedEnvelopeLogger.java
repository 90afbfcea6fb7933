/*
 * Thin wrapper over the trace logger from LoggerFactory that prefixes every tag with
 * "RedEnvelope_", so a tag "Sync" is written as "RedEnvelope_Sync". Each level method (verbose,
 * debug, info, warn and three error overloads) passes its message and throwable on unchanged to
 * the trace-logger call of the same level. Each method first offers the call to PatchProxy.proxy
 * and logs nothing if that reports a supported result.
 */
package com.alipay.mobile.redenvelope.proguard.items;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class RedEnvelopeLogger {
    public static ChangeQuickRedirect redirectTarget;

    /**
     * The prefix is added by string concatenation, so a null tag is logged as "RedEnvelope_null".
     */
    public static void verbose(String tag, String message) {
        if (!PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "verbose(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().verbose("RedEnvelope_" + tag, message);
        }
    }

    /**
     * The error overloads differ only in which of message and throwable they pass on.
     */
    public static void error(String tag, String message, Throwable throwable) {
        if (!PatchProxy.proxy(new Object[]{tag, message, throwable}, null, redirectTarget, true, "error(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error("RedEnvelope_" + tag, message, throwable);
        }
    }

    public static void error(String tag, Throwable throwable) {
        if (!PatchProxy.proxy(new Object[]{tag, throwable}, null, redirectTarget, true, "error(java.lang.String,java.lang.Throwable)", new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error("RedEnvelope_" + tag, throwable);
        }
    }

    public static void debug(String tag, String message) {
        if (!PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "debug(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().debug("RedEnvelope_" + tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (!PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "info(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info("RedEnvelope_" + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (!PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "error(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error("RedEnvelope_" + tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (!PatchProxy.proxy(new Object[]{tag, message}, null, redirectTarget, true, "warn(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().warn("RedEnvelope_" + tag, message);
        }
    }
}
