package com.alipay.android.msp.utils;

/**
 * The cashier's small helpers.
 */
public class Utils {

    /**
     * The key that an order's trade context is found by: the cashier keys a trade by the hash of
     * this string, so it is the order string itself (null stays null, giving hash 0 to callers).
     */
    public static String AliyunSlot(String orderInfo) {
        return orderInfo;
    }
}
