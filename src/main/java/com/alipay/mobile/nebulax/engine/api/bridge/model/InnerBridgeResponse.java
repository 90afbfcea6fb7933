package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The engine's way back to the caller of a JS API (a web view's script, a cube page, a worker or
 * another process): sends the result, keeping the caller's callback for more results when asked.
 */
public interface InnerBridgeResponse {

    /** Sends the result back; true when it was sent. */
    boolean sendBack(JSONObject result, boolean keepCallback);
}
