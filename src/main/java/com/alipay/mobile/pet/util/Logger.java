/*
 * Static logging helpers that add the "[Pet]" prefix to the caller's tag and pass the message to
 * the platform trace logger at debug, error, info or warn level. Each method first offers the call
 * to PatchProxy with changeQuickRedirect and its own signature string. The default logging runs
 * only when the proxy result is not marked supported.
 */
package com.alipay.mobile.pet.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;

public class Logger {
    public static final String TAG = "[Pet]";
    /**
     * Shared by every PatchProxy.proxy call in this class; the signature string passed alongside
     * it tells the proxy which method is asking.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void d(String tag, String msg) {
        if (!PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "d(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // The tag is prefixed here rather than by the caller, so callers pass short tags such
            // as "PetUtils".
            LoggerFactory.getTraceLogger().debug("[Pet]" + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (!PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "e(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().error("[Pet]" + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (!PatchProxy.proxy(new Object[]{tag, msg, throwable}, null, changeQuickRedirect, true, "e(java.lang.String,java.lang.String,java.lang.Throwable)", new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            // Same as the two-argument error call, but the throwable is forwarded so the trace
            // logger can record it with the message.
            LoggerFactory.getTraceLogger().error("[Pet]" + tag, msg, throwable);
        }
    }

    public static void i(String tag, String msg) {
        if (!PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "i(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().info("[Pet]" + tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (!PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, "w(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            LoggerFactory.getTraceLogger().warn("[Pet]" + tag, msg);
        }
    }
}
