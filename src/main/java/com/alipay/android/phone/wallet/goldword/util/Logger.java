/*
 * Wraps the platform trace logger with one fixed tag per logger: "[GoldWord-" plus a name
 * right-aligned to 15 characters. Each level method ignores null, turns its argument into text and
 * forwards it to the trace logger. notice writes at the info level, and error prints full stack
 * traces for throwables. The numbered methods and errorMessage just forward to the base levels. A
 * shared rpcLogger tagged "RPC" is created when the class loads.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Arrays;

public class Logger {

    public static Logger rpcLogger = forName("RPC");
    private String prefix = null;

    private Logger(Class<?> cls) {
        // %15s pads short names on the left, so "Misc" gives "[GoldWord-           Misc]". Names
        // longer than 15 characters are kept whole.
        prefix = String.format("[GoldWord-%15s]", cls.getSimpleName());
    }

    private Logger(String name) {
        prefix = String.format("[GoldWord-%15s]", name);
    }

    public static Logger forClass(Class<?> cls) {
        return new Logger(cls);
    }

    public static Logger forName(String name) {
        return new Logger(name);
    }

    /**
     * Arrays print their elements rather than their identity. Primitive arrays go through the
     * matching Arrays.toString, and object arrays go through deepToString, so nested arrays expand
     * too. Null becomes "null".
     */
    private static String describe(Object object) {
        return object == null ? "null" : !object.getClass().isArray() ? object.toString()
                : object instanceof boolean[] ? Arrays.toString((boolean[]) object)
                : object instanceof byte[] ? Arrays.toString((byte[]) object)
                : object instanceof char[] ? Arrays.toString((char[]) object)
                : object instanceof short[] ? Arrays.toString((short[]) object)
                : object instanceof int[] ? Arrays.toString((int[]) object)
                : object instanceof long[] ? Arrays.toString((long[]) object)
                : object instanceof float[] ? Arrays.toString((float[]) object)
                : object instanceof double[] ? Arrays.toString((double[]) object)
                : object instanceof Object[] ? Arrays.deepToString((Object[]) object) : "";
    }

    public final void info(Object object) {
        if (object != null) {
            String description = describe(object);
            LoggerFactory.getTraceLogger().info(prefix, description);
        }
    }

    public final void error(Object object) {
        if (object != null) {
            String description;
            // Throwables are logged as their full stack trace, not just their message.
            if (object instanceof Throwable) {
                description = Log.getStackTraceString((Throwable) object);
            } else {
                description = describe(object);
            }
            LoggerFactory.getTraceLogger().error(prefix, description);
        }
    }

    public final void notice(Object object) {
        if (object != null) {
            String description = describe(object);
            LoggerFactory.getTraceLogger().info(prefix, description);
        }
    }

    public final void debug(Object object) {
        if (object != null) {
            String description = describe(object);
            LoggerFactory.getTraceLogger().debug(prefix, description);
        }
    }

    // The names the module's callers use for the levels above.
    public final void info7(Object object) {
        info(object);
    }

    public final void debug7(Object object) {
        debug(object);
    }

    public final void error10(Object object) {
        error(object);
    }

    public final void errorMessage(Object object) {
        error(object);
    }
}
