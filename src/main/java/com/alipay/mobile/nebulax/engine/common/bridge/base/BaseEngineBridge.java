package com.alipay.mobile.nebulax.engine.common.bridge.base;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.kernel.node.Node;

/**
 * The bridge of one engine's page (web view, cube ...) with its node: calls to the view go to the
 * engine's own sending (platformExecuteSendToView, and platformKernelExecuteSendToView for the
 * replies to the page's calls); a call of the page's script goes with the response helper the
 * engine makes for it to the engine's way to the container's handlers (legacySendToNative).
 */
public abstract class BaseEngineBridge implements NXBridge {

    private final Node node;

    protected BaseEngineBridge(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    /** How the answer of that call reaches the page (a response for its name and id). */
    public abstract BridgeResponseHelper generateBridgeResponseHelper(BridgeContext bridgeContext);

    /** Hands the call to the container's handlers; their answer goes to the helper. */
    public abstract void legacySendToNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper);

    /** Sends a reply to one of the page's calls straight to the view. */
    public abstract void platformKernelExecuteSendToView(ViewCallContext context);

    /** Sends a call to the view; the page's reply goes to the callback (may be null). */
    public abstract void platformExecuteSendToView(String action, JSONObject params, SendToViewCallback callback);

    /** A call of the page's script (or one the client makes for the page). */
    public void sendToNative(BridgeContext bridgeContext) {
        if (bridgeContext == null) {
            return;
        }
        legacySendToNative(bridgeContext, generateBridgeResponseHelper(bridgeContext));
    }

    @Override
    public void sendToView(ViewCallContext context) {
        sendToView(context, null);
    }

    @Override
    public void sendToView(ViewCallContext context, SendToViewCallback callback) {
        if (context == null) {
            return;
        }
        platformExecuteSendToView(context.getAction(), context.getParam(), callback);
    }

    @Override
    public void kernelSendToView(ViewCallContext context) {
        platformKernelExecuteSendToView(context);
    }
}
