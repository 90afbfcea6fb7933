package com.alipay.mobile.nebulax.engine.api.bridge.extension;

/** The way back to the caller of a JS API, for an extension that answers later. */
public interface BridgeCallback<T extends BridgeResponse> {

    void sendBridgeResponse(T response);
}
