package com.alipay.android.msp.pay.callback;

/**
 * What the cashier asks of the one who started a payment: to start one of its pages (by package
 * and class) for the calling process.
 */
public interface IAlipayCallback {

    void startActivity(String packageName, String className, int callingPid);
}
