package com.alipay.mobile.citycard.widget;

/**
 * Told when a LoadingDialog's countdown has finished.
 */
public interface DialogCallback {
    void onFinish();
}
