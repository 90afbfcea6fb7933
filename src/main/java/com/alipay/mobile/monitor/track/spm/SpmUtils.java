package com.alipay.mobile.monitor.track.spm;

/**
 * Helpers of the spm tracking.
 */
public class SpmUtils {

    /**
     * A key naming the object (a page) by its class and identity, so that data kept for the page
     * does not hold the page itself; "null" for null.
     */
    public static String objectToString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
