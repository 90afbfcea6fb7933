/*
 * Thin wrapper over the framework trace logger that prefixes every tag with "[ARView]". For
 * example, module "FileUtil" is logged under tag "[ARView]FileUtil".
 */
package com.alipay.mobile.ar.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class Logger {
    public static final String TAG = "[ARView]";

    public static void d(String module, String msg) {
        LoggerFactory.getTraceLogger().debug(TAG + module, msg);
    }

    public static void i(String module, String msg) {
        LoggerFactory.getTraceLogger().info(TAG + module, msg);
    }

    /**
     * Passes the throwable on so the trace logger records it with the message.
     */
    public static void e(String module, String msg, Throwable tr) {
        LoggerFactory.getTraceLogger().error(TAG+module, msg, tr);
    }

    public static void e(String module, String msg) {
        LoggerFactory.getTraceLogger().error(TAG+module, msg);
    }

    public static void w(String module, String msg) {
        LoggerFactory.getTraceLogger().warn(TAG+module, msg);
    }
};
