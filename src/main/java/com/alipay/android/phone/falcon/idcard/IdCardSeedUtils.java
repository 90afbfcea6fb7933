package com.alipay.android.phone.falcon.idcard;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The capture page's step log: each line names its kind (process, camera, recognize, interact,
 * permission, push) and goes to the trace log under the ID-card tag.
 */
public class IdCardSeedUtils {
    private static final String TAG = "falconidcard";

    public static void processLog(String msg) {
        log("process", msg);
    }

    public static void cameraLog(String msg) {
        log("camera", msg);
    }

    public static void recognizeLog(String msg) {
        log("recognize", msg);
    }

    public static void interactLog(String msg) {
        log("interact", msg);
    }

    public static void permissionLog(String msg) {
        log("permission", msg);
    }

    public static void pushLog(String msg) {
        log("push", msg);
    }

    public static void pushLogWithType(String type) {
        log("push", type);
    }

    public static void pushLogWithType(String type, String value) {
        log("push", type + ":" + value);
    }

    private static void log(String kind, String msg) {
        LoggerFactory.getTraceLogger().info(TAG, kind + " " + msg);
    }
}
