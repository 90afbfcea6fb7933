package com.alipay.mobile.common.transport.utils;

/**
 * Network odds and ends that need no context.
 */
public class NetworkMiscUtils {

    /** The push sdk's service, run in the push process when the app carries the push sdk. */
    private static final String PUSH_SERVICE_CLASS = "com.alipay.pushsdk.push.NotificationService";

    private static volatile Boolean sBindedPushProcess;

    /**
     * Whether the app carries the push sdk, that is whether its push service can be started in the
     * push process. Worked out once and kept.
     */
    public static boolean isBindedPushProcess() {
        if (sBindedPushProcess == null) {
            boolean binded;
            try {
                Class.forName(PUSH_SERVICE_CLASS, false, NetworkMiscUtils.class.getClassLoader());
                binded = true;
            } catch (Throwable e) {
                binded = false;
            }
            sBindedPushProcess = binded;
        }
        return sBindedPushProcess;
    }
}
