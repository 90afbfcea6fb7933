package com.alipay.apmobilesecuritysdk.commonbiz.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

/**
 * Monitor points of the security sdk: each call becomes one behaviour event (seed id, params)
 * on the behaviour logger, and a line on the trace logger.
 */
public class LogAgent {
    private static final String TAG = "SecLogAgent";
    private static final String BIZ = "SecurityDevice";

    private static void event(String seedId, String param1, String param2, String param3) {
        try {
            LoggerFactory.getTraceLogger().info(TAG, seedId + " " + param1 + " " + param2 + " " + param3);
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro(BIZ);
            behavor.setSeedID(seedId);
            behavor.setParam1(param1);
            behavor.setParam2(param2);
            behavor.setParam3(param3);
            LoggerFactory.getBehavorLogger().event(null, behavor);
        } catch (Throwable t) {
            // monitoring must never break the caller
        }
    }

    public static void logMessage(String msg) {
        event("SEC_MESSAGE", msg, null, null);
    }

    public static void logError(String msg) {
        event("SEC_ERROR", msg, null, null);
    }

    /** A stored token of the given name is older than the allowed time. */
    public static void g(String name) {
        event("SEC_STORAGE_EXPIRED", name, null, null);
    }

    /** op is set/get/del, pre the store's prefix, result the store's code. */
    public static void logStoreResult(String op, String pre, String result) {
        event("SEC_STORE", op, pre, result);
    }

    public static void logPackedSensor(String packedSensorData) {
        event("SEC_SENSOR", packedSensorData, null, null);
    }

    public static void logMdap(String log) {
        event("SEC_DEEP_BEHAVIOR", log, null, null);
    }

    public static void logEdgeContentResult(String report, String extra) {
        event("EDGE_CONTENT", report, extra, null);
    }

    public static void reportSyncData(String payload) {
        event("EDGE_SYNC", payload == null ? "0" : String.valueOf(payload.length()), null, null);
    }

    public static void reportSyncError(String biz, int result) {
        event("EDGE_SYNC_ERROR", biz, String.valueOf(result), null);
    }

    public static void reportUpdateEvent(String event, int code) {
        event("EDGE_UPDATE", event, String.valueOf(code), null);
    }
}
