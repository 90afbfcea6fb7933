/*
 * Connects the engine's bridge layer to a WebView page by extending BaseEngineBridge and
 * implementing H5Bridge through an inner H5BridgeImpl. Engine calls enter through
 * legacySendToNative, which turns a BridgeContext into a "call" H5Event and attaches a
 * WebBridgeContext so handler results return through the response helper. That helper's
 * KernelViewResponse passes them to this bridge's kernelSendToView. Outbound messages to the page
 * use the two platform*SendToView methods, and the H5Bridge methods forward to the inner bridge,
 * some logging first. Each overriding method first offers the call to patchRedirect and skips its
 * own body when that reports isSupported.
 */
package com.alipay.mobile.nebulax.engine.webview.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge;
import com.alipay.mobile.nebulax.kernel.node.Node;

public final class WebViewNXBridge extends BaseEngineBridge implements H5Bridge {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Inner bridge that does the actual WebView messaging; it is created once in the constructor,
     * used by every forwarding method and released through onRelease.
     */
    private H5Bridge webBridge;

    public WebViewNXBridge(Node node, H5Page page, H5WebView webView) {
        super(node);
        // The inner bridge stays bound to this webView and page for the object's lifetime; the
        // node goes only to the base class.
        this.webBridge = new H5BridgeImpl(webView, page);
    }

    @Override // com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge
    public final BridgeResponseHelper generateBridgeResponseHelper(BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bridgeContext}, this, patchRedirect, false, "generateBridgeResponseHelper(com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext)", new Class[]{BridgeContext.class}, BridgeResponseHelper.class);
        if (proxyResult.isSupported) {
            return (BridgeResponseHelper) proxyResult.result;
        }
        // Each BridgeContext gets a fresh helper whose KernelViewResponse captures that call's
        // name and id, so a later sendBack reaches the view as a callback with action equal to the
        // name and eventId equal to the id.
        return new BridgeResponseHelper(new KernelViewResponse(this, bridgeContext.getName(), bridgeContext.getId()));
    }

    @Override // com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge
    public final void legacySendToNative(BridgeContext bridgeContext, BridgeResponseHelper responseHelper) {
        if (!PatchProxy.proxy(new Object[]{bridgeContext, responseHelper}, this, patchRedirect, false, "legacySendToNative(com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext,com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper)", new Class[]{BridgeContext.class, BridgeResponseHelper.class}, Void.TYPE).isSupported) {
            // Builds a "call" event from the context's name, params, node, id, source and
            // worker-thread flag, with keepCallback false. The node is cast to H5CoreNode, so a
            // node of another type throws ClassCastException. The WebBridgeContext wraps this
            // bridge and responseHelper, so results come back through the helper rather than
            // straight to the web.
            this.webBridge.sendToNative(new H5Event.Builder().action(bridgeContext.getName()).param(bridgeContext.getParams()).target((H5CoreNode) bridgeContext.getNode()).type("call").id(bridgeContext.getId()).eventSource(bridgeContext.getSource()).keepCallback(false).dispatcherOnWorkerThread(bridgeContext.isDispatcherOnWorkerThread()).build(), new WebBridgeContext(this, responseHelper));
        }
    }

    @Override // com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge
    public final void platformKernelExecuteSendToView(ViewCallContext context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, "platformKernelExecuteSendToView(com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext)", new Class[]{ViewCallContext.class}, Void.TYPE).isSupported) {
            // A null context or an empty action is only logged as an error, and nothing is sent.
            if (context != null && !TextUtils.isEmpty(context.getAction())) {
                NXLogger.d("WebViewNXBridge", "web sendToView, action=" + context.getAction() + ",  params=" + context.getParam());
                // The event id, action, params and type (e.g. "callback" when it comes from
                // KernelViewResponse) are copied from the context, and the event's keepCallback is
                // set false here.
                this.webBridge.sendToWeb(new H5Event.Builder().id(context.getEventId()).action(context.getAction()).keepCallback(false).param(context.getParam()).type(context.getType()).build());
                return;
            }
            NXLogger.e("WebViewNXBridge", "platformExecuteSendToView , action is empty");
        }
    }

    @Override // com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge
    public final void platformExecuteSendToView(String action, JSONObject params, final SendToViewCallback callback) {
        if (!PatchProxy.proxy(new Object[]{action, params, callback}, this, patchRedirect, false, "platformExecuteSendToView(java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback)", new Class[]{String.class, JSONObject.class, SendToViewCallback.class}, Void.TYPE).isSupported) {
            // A null or empty action logs the params and returns without ever invoking callback,
            // so a caller waiting on it gets no reply.
            if (TextUtils.isEmpty(action)) {
                NXLogger.e("WebViewNXBridge", "platformExecuteSendToView , action is empty, param=" + params);
                return;
            }
            NXLogger.d("WebViewNXBridge", "web sendToView, action=" + action + ",  params=" + params);
            this.webBridge.sendToWeb(action, params, new H5CallBack() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.alipay.mobile.h5container.api.H5CallBack
                public final void onCallBack(JSONObject jsonObject) {
                    if (!PatchProxy.proxy(new Object[]{jsonObject}, this, patchRedirect, false, "onCallBack(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                        // The page's reply JSON is wrapped in a SendToViewResult before the null
                        // check, so with a null callback the reply is simply dropped.
                        SendToViewResult result = new SendToViewResult();
                        result.jsonObject = jsonObject;
                        if (callback != null) {
                            callback.onCallBack(result);
                        }
                    }
                }
            });
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void monitorBridgeLog(String eventName, JSONObject bridgeDetail, String h5PageIdentity) {
        if (!PatchProxy.proxy(new Object[]{eventName, bridgeDetail, h5PageIdentity}, this, patchRedirect, false, "monitorBridgeLog(java.lang.String,com.alibaba.fastjson.JSONObject,java.lang.String)", new Class[]{String.class, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            // Forwarded unchanged to the inner bridge with no logging.
            this.webBridge.monitorBridgeLog(eventName, bridgeDetail, h5PageIdentity);
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void onRelease() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onRelease()", new Class[0], Void.TYPE).isSupported) {
            // Release is delegated to the inner bridge; this wrapper holds no other state of its
            // own to free.
            this.webBridge.onRelease();
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void sendDataWarpToWeb(String event, JSONObject data, H5CallBack callback) {
        if (!PatchProxy.proxy(new Object[]{event, data, callback}, this, patchRedirect, false, "sendDataWarpToWeb(java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5CallBack)", new Class[]{String.class, JSONObject.class, H5CallBack.class}, Void.TYPE).isSupported) {
            // The legacy send-to-web paths log action and params before delegating, while the
            // sendToNative overloads forward without logging.
            NXLogger.d("WebViewNXBridge", "web legacy send to View warp data action=" + event + ",  params=" + data);
            this.webBridge.sendDataWarpToWeb(event, data, callback);
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void sendToNative(H5Event event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "sendToNative(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE).isSupported) {
            this.webBridge.sendToNative(event);
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void sendToNative(H5Event event, H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, patchRedirect, false, "sendToNative(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            this.webBridge.sendToNative(event, context);
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void sendToWeb(H5Event event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, "sendToWeb(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class}, Void.TYPE).isSupported) {
            // event.getAction() dereferences event, so a null event throws here before anything is
            // delegated.
            NXLogger.d("WebViewNXBridge", "web  legacy send to view action=" + event.getAction() + ",  params=" + event.getParam());
            this.webBridge.sendToWeb(event);
        }
    }

    @Override // com.alipay.mobile.h5container.api.H5Bridge
    public final void sendToWeb(String action, JSONObject params, H5CallBack callback) {
        if (!PatchProxy.proxy(new Object[]{action, params, callback}, this, patchRedirect, false, "sendToWeb(java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5CallBack)", new Class[]{String.class, JSONObject.class, H5CallBack.class}, Void.TYPE).isSupported) {
            NXLogger.d("WebViewNXBridge", "web  legacy send to view action=" + action + ",  params=" + params);
            // Unlike platformExecuteSendToView, this passes the caller's H5CallBack through
            // directly, with no empty-action check and no SendToViewResult wrapping.
            this.webBridge.sendToWeb(action, params, callback);
        }
    }
}
