package com.alipay.mobile.nebulax.engine.api.bridge;

import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;

/** The bridge between native code and the script of a page's view. */
public interface NXBridge {

    /** Sends the call to the page's view; no reply is awaited. */
    void sendToView(ViewCallContext context);

    /** Sends the call to the page's view; the page's reply goes to the callback. */
    void sendToView(ViewCallContext context, SendToViewCallback callback);

    /** Sends the reply to a call of the page's script (a "callback" context) straight to the view's kernel. */
    void kernelSendToView(ViewCallContext context);
}
