package com.alipay.mobile.appstoreapp.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the framework's app starts (doStartApp's arguments: source app id, target app id,
 * params): when a start of an app began, and how long it took, in the log.
 */
public class RouteMonitorUtil {

    private static final Map<String, Long> START_TIMES = new ConcurrentHashMap<String, Long>();

    public static void monitorRouteStart(Object[] args) {
        String targetAppId = targetAppId(args);
        if (!TextUtils.isEmpty(targetAppId)) {
            START_TIMES.put(targetAppId, System.currentTimeMillis());
        }
    }

    public static void logRouteAfter(Object[] args) {
        String targetAppId = targetAppId(args);
        if (TextUtils.isEmpty(targetAppId)) {
            return;
        }
        Long start = START_TIMES.remove(targetAppId);
        String source = args[0] instanceof String ? (String) args[0] : "";
        LogCatLog.d("RouteMonitorUtil", "route " + source + " -> " + targetAppId
                + (start == null ? "" : ", cost " + (System.currentTimeMillis() - start) + "ms"));
    }

    private static String targetAppId(Object[] args) {
        return args != null && args.length >= 2 && args[1] instanceof String ? (String) args[1] : null;
    }
}
