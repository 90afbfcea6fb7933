package com.alipay.mobile.commonui.widget;

/** Sends a check code when the view's send button is pressed, and tells the result. */
public interface OnSendCallback {
    void onSend(SendResultCallback resultCallback);
}
