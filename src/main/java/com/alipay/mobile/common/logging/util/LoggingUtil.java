package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Helpers of the log: joining fields, the time, stack traces and the debug flag. */
public class LoggingUtil {

    /** The items joined by the separator (null items as empty text). */
    public static String concatArray(String separator, String[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                if (items[i] != null) {
                    sb.append(items[i]);
                }
            }
        }
        return sb.toString();
    }

    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** Whether the app is debuggable; the log context's app is asked when context is null. */
    public static boolean isDebuggable(Context context) {
        if (context == null) {
            context = LoggerFactory.getLogContext().getApplicationContext();
        }
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The current thread's stack, under the message. */
    public static String stackTraceToString(String message) {
        return throwableToString(new Throwable(message));
    }

    public static String throwableToString(Throwable throwable) {
        return throwable == null ? "" : Log.getStackTraceString(throwable);
    }
}
