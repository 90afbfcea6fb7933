/*
 * Reports AR failures to the monitor logger under one business key with a sub-type and a code.
 * Camera open failure and missing camera permission share a sub-type and differ only by code, 1
 * versus 2.
 */
package com.alipay.mobile.ar.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class MTBizReporter {

    public static void reportCameraOpenError() {
        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_ARILITY", "CAMERA_OPEN_ERROR", "1", null);
    }

    public static void reportCameraNoPermission() {
        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_ARILITY", "CAMERA_OPEN_ERROR", "2", null);
    }

    public static void reportParUnpackError(String cloudId) {
        // Only the unpack report carries extra content, keyed by cloudId; the other reports pass
        // null.
        Map<String, String> content = new HashMap<String, String>();
        content.put("cloudId", cloudId);
        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_ARILITY", "PAR_UNPACK_ERROR", "1", content);
    }

    public static void reportRenderError() {
        LoggerFactory.getMonitorLogger().mtBizReport("MTBIZ_ARILITY", "RENDER_ERROR", "1", null);
    }

}
