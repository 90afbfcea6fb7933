package com.alipay.mobile.nebulax.engine.api.bridge.model;

/** Gets the page's reply to a call sent to its view. */
public interface SendToViewCallback {

    void onCallBack(SendToViewResult result);
}
