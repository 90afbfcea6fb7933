package com.alipay.android.phone.falcon.arplatform.algorithm;

import com.alipay.android.phone.falcon.util.log.LogUtil;

/**
 * Stand-in for the "FU_N" engine (the native face and gesture network of the AR platform), which
 * this build can't have. It keeps the switches it is given and does what the base engine does:
 * init does not succeed and frames give no result.
 */
public class FalconFuEngine extends FalconBaseEngine {
    private static final String TAG = "FalconFuEngine";

    private int support;
    private boolean xnnHardWareSupport;

    public FalconFuEngine(String productName) {
        super(productName);
    }

    /** Whether the device supports the engine (1 yes), from the platform's switches. */
    public void setSupport(int support) {
        this.support = support;
        LogUtil.logInfo(TAG, "support:" + support);
    }

    public void setXnnHardWareSupport(boolean xnnHardWareSupport) {
        this.xnnHardWareSupport = xnnHardWareSupport;
        LogUtil.logInfo(TAG, "xnnHardWareSupport:" + xnnHardWareSupport);
    }
}
