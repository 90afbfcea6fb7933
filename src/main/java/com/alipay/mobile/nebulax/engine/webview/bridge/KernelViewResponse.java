/*
 * Carries a bridge call's result back to the view side. It keeps the bridge, method name and
 * client id given at construction. On each sendBack it wraps the JSON payload into a "callback"
 * ViewCallContext, with the method name as action and the client id as event id, and hands it to
 * the bridge's kernelSendToView.
 */
package com.alipay.mobile.nebulax.engine.webview.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;

public final class KernelViewResponse implements InnerBridgeResponse {
    public static ChangeQuickRedirect patchRedirect;
    private NXBridge bridge;
    private String clientId;
    private String methodName;

    public KernelViewResponse(NXBridge nxBridge, String methodName, String clientId) {
        this.bridge = nxBridge;
        this.methodName = methodName;
        this.clientId = clientId;
    }

    @Override // com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse
    public final boolean sendBack(JSONObject jsonObject, boolean keepCallback) {
        // If a handler registered in patchRedirect reports isSupported, its boxed Boolean is
        // returned and the normal send is skipped; for that call keepCallback is passed as byte 1
        // or 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, new Byte(keepCallback ? (byte) 1 : 0)}, this, patchRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        NXLogger.d("NebulaXEngine.WebBridgeResponse", "web jsapi send back , methodName=" + this.methodName + ", clientId=" + this.clientId + ", param=" + jsonObject + "  keepCallback=" + keepCallback);
        this.bridge.kernelSendToView(new ViewCallContext.Builder().action(this.methodName).eventId(this.clientId).keep(keepCallback).type("callback").param(jsonObject).build());
        // Returns true on this path whatever happens to delivery, because the outcome of
        // kernelSendToView is not checked.
        return true;
    }
}
