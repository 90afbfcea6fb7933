package com.alipay.mobile.personalbase.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Reports the social modules' business errors to the monitor log (mtBizReport). The NoRepeat
 * variants report one business code with one exception type once per process, so a failing loop
 * does not flood the log.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static final Set<String> REPORTED = new HashSet<String>();

    public static void mtBizReport(String bizType, String code, String msg, Map<String, String> extParams) {
        LoggerFactory.getTraceLogger().warn(TAG, bizType + " " + code + " " + msg);
        LoggerFactory.getMonitorLogger().mtBizReport(bizType, code, msg, extParams);
    }

    public static void logErrorNoRepeat(String bizType, String code, Exception e) {
        logErrorNoRepeat(bizType, code, e == null ? null : e.getMessage(), null, e);
    }

    public static void logErrorNoRepeat(String bizType, String code, String msg, Map<String, String> extParams, Exception e) {
        String key = bizType + "_" + code + "_" + (e == null ? "" : e.getClass().getName());
        synchronized (REPORTED) {
            if (!REPORTED.add(key)) {
                return;
            }
        }
        Map<String, String> params = extParams == null ? new HashMap<String, String>() : new HashMap<String, String>(extParams);
        if (e != null) {
            params.put("exception", e.toString());
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        mtBizReport(bizType, code, msg, params);
    }
}
