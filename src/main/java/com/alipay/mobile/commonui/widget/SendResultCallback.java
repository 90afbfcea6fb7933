package com.alipay.mobile.commonui.widget;

/** Tells the check code view whether the code was sent. */
public interface SendResultCallback {
    void onSuccess();

    void onFail();
}
