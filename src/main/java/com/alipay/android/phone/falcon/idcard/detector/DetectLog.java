package com.alipay.android.phone.falcon.idcard.detector;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * The ID-card detector's log: debug and info lines under one tag.
 */
public class DetectLog {
    private static final String TAG = "IDCardDetect";

    public static void d(String msg) {
        LoggerFactory.getTraceLogger().debug(TAG, msg);
    }

    public static void i(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
