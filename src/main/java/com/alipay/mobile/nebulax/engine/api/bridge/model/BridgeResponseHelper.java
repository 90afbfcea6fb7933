package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers one JS API call through its caller's InnerBridgeResponse: a last result, or a result
 * after which the caller's callback is kept for more.
 */
public class BridgeResponseHelper {

    private final InnerBridgeResponse response;

    public BridgeResponseHelper(InnerBridgeResponse response) {
        this.response = response;
    }

    public boolean sendBridgeResult(JSONObject result) {
        return response != null && response.sendBack(result, false);
    }

    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return response != null && response.sendBack(result, true);
    }
}
