/*
 * Adapts the H5 container's bridge context to the engine's BridgeResponseHelper. The H5 bridge
 * goes into the inherited bridge field, and each sendBack is routed to the helper, which either
 * sends a one-shot result or keeps the callback open.
 */
package com.alipay.mobile.nebulax.engine.webview.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;

public final class WebBridgeContext extends H5BaseBridgeContext {
    public static ChangeQuickRedirect patchRedirect;
    private BridgeResponseHelper responseHelper;

    public WebBridgeContext(H5Bridge h5Bridge, BridgeResponseHelper bridgeResponseHelper) {
        this.bridge = h5Bridge;
        this.responseHelper = bridgeResponseHelper;
    }

    @Override // com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext
    public final boolean sendBack(JSONObject jsonObject, boolean keepCallback) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, new Byte(keepCallback ? (byte) 1 : 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // With keepCallback false the payload goes out as a final result; with true the helper's
        // variant that keeps the callback is used, so further results for the same call can
        // follow.
        if (!keepCallback) {
            return this.responseHelper.sendBridgeResult(jsonObject);
        }
        return this.responseHelper.sendBridgeResultWithCallbackKept(jsonObject);
    }
}
