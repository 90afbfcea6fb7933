/*
 * Logging helpers that do work only when GlobalConstant.DEBUG is set. In that case each public
 * method builds a tag naming the calling class, method and source line, with tagPrefix in front of
 * it.
 */
package com.alipay.android.app.vr.base;

import android.text.TextUtils;

import com.alipay.android.msp.pay.GlobalConstant;

import java.util.Locale;

public class LogUtil {
    /**
     * Put before the caller tag with a colon between them; when it is null or empty the bare tag
     * is used.
     */
    public static String tagPrefix = "##";

    public static void logException(Throwable th) {
        if (GlobalConstant.DEBUG) {
            buildCallerTag();
            th.getMessage();
        }
    }

    private static String buildCallerTag() {
        // Frame 2 is the code that called the public logging method.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[2];
        String className = stackTraceElement.getClassName();
        className = String.format(Locale.getDefault(), "%s.%s(L:%d)", new Object[]{className.substring(className.lastIndexOf(".") + 1), stackTraceElement.getMethodName(), Integer.valueOf(stackTraceElement.getLineNumber())});
        if (TextUtils.isEmpty(tagPrefix)) {
            return className;
        }
        return tagPrefix + ":" + className;
    }

    public static void logInfo() {
        if (GlobalConstant.DEBUG) {
            buildCallerTag();
        }
    }

    public static void logWarning() {
        if (GlobalConstant.DEBUG) {
            buildCallerTag();
        }
    }

    public static void logDebug() {
        if (GlobalConstant.DEBUG) {
            buildCallerTag();
        }
    }
}
