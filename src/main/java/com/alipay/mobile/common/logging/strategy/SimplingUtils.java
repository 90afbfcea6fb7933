package com.alipay.mobile.common.logging.strategy;

/**
 * Sampling of logs by device: a device is in the sample of a rate (per mille) or it is not, the
 * same each time.
 */
public class SimplingUtils {

    /** Whether the device falls in the first permille of 1000 buckets; never without a device id. */
    public static boolean isHitTest(int permille, String deviceId) {
        if (deviceId == null || deviceId.length() == 0) {
            return false;
        }
        int bucket = (deviceId.hashCode() & 0x7fffffff) % 1000;
        return bucket < permille;
    }
}
