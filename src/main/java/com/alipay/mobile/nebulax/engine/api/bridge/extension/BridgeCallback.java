package com.alipay.mobile.nebulax.engine.api.bridge.extension;

/**
 * The way back to the caller of a JS API, for an extension that answers later: a BridgeResponse,
 * or the JSON object that the caller gets.
 */
public interface BridgeCallback<T> {

    void sendBridgeResponse(T response);
}
