package com.alipay.android.phone.falcon.module;

/**
 * A scan page's strategy (the request's "strategy": "dlgIntv", "qTime"): after how many frames
 * without a result the page shows its tip dialog, and after how many such rounds it gives up.
 */
public class StrategyModule {
    public int dialogIntervalTime = 30;
    public int quitTime = 3;
}
