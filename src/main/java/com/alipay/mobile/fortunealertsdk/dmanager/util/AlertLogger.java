/*
 * Sends SDK log lines to the platform trace logger and business events to the monitor logger. Each
 * log call wraps the caller's tag as "[AlertSdk,<tag>]". The overloads that take an
 * AlertRequestContext first turn the message into "templateName,clientTraceId,message" through
 * AlertUtils.buildContextLog, so lines from one request can be grouped. When the context is null,
 * the message is passed on unchanged.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;

public final class AlertLogger {
    public static void debug(String tag, String debug) {
        LoggerFactory.getTraceLogger().debug(buildTag("AlertSdk", tag), debug);
    }

    public static void info(String tag, String info) {
        LoggerFactory.getTraceLogger().info(buildTag("AlertSdk", tag), info);
    }

    public static void warn(String tag, String warn) {
        LoggerFactory.getTraceLogger().warn(buildTag("AlertSdk", tag), warn);
    }

    /**
     * The throwable is handed to the trace logger next to the message.
     */
    public static void warn(String tag, String warn, Throwable throwable) {
        LoggerFactory.getTraceLogger().warn(buildTag("AlertSdk", tag), warn, throwable);
    }


    /**
     * Same levels as above, but the message is rebuilt with the request's template name and trace
     * id before it is logged.
     */
    public static void debug(String tag, AlertRequestContext alertRequestContext, String contextDebug) {
        LoggerFactory.getTraceLogger().debug(buildTag("AlertSdk", tag), AlertUtils.buildContextLog(alertRequestContext, contextDebug));
    }

    public static void info(String tag, AlertRequestContext alertRequestContext, String contextInfo) {
        LoggerFactory.getTraceLogger().info(buildTag("AlertSdk", tag), AlertUtils.buildContextLog(alertRequestContext, contextInfo));
    }

    public static void warn(String tag, AlertRequestContext alertRequestContext, String contextWarn) {
        LoggerFactory.getTraceLogger().warn(buildTag("AlertSdk", tag), AlertUtils.buildContextLog(alertRequestContext, contextWarn));
    }

    public static void warn(String tag, AlertRequestContext alertRequestContext, String contextWarn, Throwable throwable) {
        LoggerFactory.getTraceLogger().warn(buildTag("AlertSdk", tag), AlertUtils.buildContextLog(alertRequestContext, contextWarn), throwable);
    }


    /**
     * Reports one monitor event under the business type, with an empty third argument and a null
     * fourth one.
     */
    public static void reportMonitor(String bizType, String behavior) {
        LoggerFactory.getMonitorLogger().mtBizReport(bizType, behavior, "", null);
    }


    /**
     * Every caller here passes "AlertSdk" as the first argument, so for example
     * buildTag("AlertSdk", "Rpc") gives "[AlertSdk,Rpc]".
     */
    private static String buildTag(String format, String subTag) {
        return "[" + format + "," + subTag + "]";
    }
}
