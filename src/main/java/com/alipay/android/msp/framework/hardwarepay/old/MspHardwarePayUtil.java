package com.alipay.android.msp.framework.hardwarepay.old;

import com.alipay.android.msp.utils.LogUtil;

/**
 * The cashier's hardware pay (fingerprint, wearable) of the page on show: what the page started
 * goes when the page goes.
 */
public final class MspHardwarePayUtil {
    private static final MspHardwarePayUtil INSTANCE = new MspHardwarePayUtil();

    public static MspHardwarePayUtil getInstance() {
        return INSTANCE;
    }

    /** The page is gone: nothing of its hardware pay is kept. */
    public void release() {
        LogUtil.record(1, "MspHardwarePayUtil:release", "");
    }
}
