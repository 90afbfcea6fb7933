/*
 * Builds and sends behaviour-log events that trace a tiny app launch: a start event, an end event
 * carrying an event number and error code, a fallback record, and an H5 start-cost record. The
 * start, end and cost events share seed "PERFORMANCE", the internal app id and biz name TINYAPP,
 * with the launching app id in param1 and the event number in param2. Each report also writes a
 * line to the trace logger.
 */
package com.alipay.tinybootloader;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.Map;

public class LogMonitor {

    public static final String BIZ_NAME = "TINYAPP";
    public static final String INTERNAL_TINY_ID = "20001075";
    /**
     * Fallback kinds written by reportFallback: 2 when no replacement app is configured for the
     * app id, 1 when one is.
     */
    public static final int FALLBACK_TYPE_UNKNOWN = 0;
    public static final int FALLBACK_TYPE_H5 = 1;
    public static final int FALLBACK_TYPE_WEB = 2;

    /**
     * Error codes travel as the "errCode" or "errorCode" extra parameter, as a decimal string.
     */
    public static final int ERROR_CODE_TINY_SERVICE = 7;
    public static final int ERROR_CODE_TINY_APPLICATION = 8;
    public static final int ERROR_CODE_FORCE_FALLBACK = 9;
    public static final int ERROR_CODE_EXCEPTION = 10;
    public static final int ERROR_CODE_TINY_NATIVE_UNABLE = 16;
    public static final int ERROR_CODE_FIND_SERVICE_FAIL = 18;
    public static final int ERROR_CODE_TINY_REGISTRY_FAIL = 22;

    /**
     * Event numbers travel in param2. For example, EVENT_START 14 becomes the string "14".
     */
    public static final int EVENT_START = 14;
    public static final int EVENT_FALLBACK = 13;
    public static final int EVENT_RUNTIME_EXCEPTION = 15;
    public static final int EVENT_FIRST_START_H5 = 17;

    /**
     * Fills only the fields that the start, end and cost events share. Callers add their extra
     * parameters on top of it.
     */
    private static Behavor buildBehavor(String appId, int event) {
        Behavor behavor = new Behavor();
        behavor.setSeedID("PERFORMANCE");
        behavor.setAppID(INTERNAL_TINY_ID);
        behavor.setBehaviourPro(LogMonitor.BIZ_NAME);
        behavor.setParam1(appId);
        behavor.setParam2(String.valueOf(event));
        return behavor;
    }

    public static void reportBegin(String appId) {
        Behavor behavor = buildBehavor(appId, EVENT_START);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("TinyBootloader", "reportBegin appId = " + appId);
    }

    /**
     * Adds the error code and message as the extra parameters "errCode" and "logDesc". For
     * example, reportEnd(id, EVENT_FALLBACK, 22, msg) sends param2 "13" and errCode "22".
     */
    public static void reportEnd(String appId, int event, int errorCode, String errorMessage) {
        Behavor behavor = buildBehavor(appId, event);
        behavor.addExtParam("errCode", String.valueOf(errorCode));
        behavor.addExtParam("logDesc", errorMessage);
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("TinyBootloader", "reportEnd appId = " + appId + " event = " + event + " errorCode = " + errorCode + "  errorMessage = " + errorMessage);
    }

    /**
     * The fallback type is derived from config. If needForceFallbackToNebulaApp returns null or ""
     * for this app, the type is FALLBACK_TYPE_WEB (2); otherwise it is FALLBACK_TYPE_H5 (1). This
     * record uses its own seed and carries the app id as an extra parameter, not in param1.
     */
    public static void reportFallback(int errorCode, String msg, String appId) {
        int fallbackType = TextUtils.isEmpty(TinyConfig.needForceFallbackToNebulaApp(appId)) ? FALLBACK_TYPE_WEB : FALLBACK_TYPE_H5;
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro(BIZ_NAME);
        behavor.setSeedID("TINY_APP_FALLBACK");
        behavor.addExtParam("appId", appId);
        behavor.addExtParam("errorCode", String.valueOf(errorCode));
        behavor.addExtParam("error", msg);
        behavor.addExtParam("fallbackType", String.valueOf(fallbackType));
        behavor.addExtParam("dataType", "tiny_framework_monitor");
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().info("TinyBootloader", "report fallback: " + errorCode + ", " + msg +", " + fallbackType);

    }

    public static void reportH5StartCost(String appId, Map<String, String> data) {
        // A null or empty map sends nothing.
        if (data == null || data.keySet().size() == 0) {
            return;
        }

        Behavor behavor = new Behavor();
        behavor.setSeedID("PERFORMANCE");
        behavor.setAppID(INTERNAL_TINY_ID);
        behavor.setBehaviourPro(LogMonitor.BIZ_NAME);
        behavor.setParam1(appId);
        behavor.setParam2(String.valueOf(EVENT_FIRST_START_H5));
        // Every map entry is copied as an extra parameter.
        for (String key : data.keySet()) {
            behavor.addExtParam(key, data.get(key));
        }
        // "time" repeats the "launch_cost" entry. It gets whatever data.get returns for that key,
        // which is null when the map has no such entry.
        behavor.addExtParam("time", data.get("launch_cost"));
        LoggerFactory.getBehavorLogger().event(null, behavor);
        LoggerFactory.getTraceLogger().debug("TinyBootloader", "reportH5StartCost appId = " + appId + " time = " + behavor.getExtParams().get("time") + " "+ behavor.getExtParams().toString());
    }
}
