/*
 * Bridge actions that show and hide a loading indicator for the calling page, each run under the
 * UI thread policy. Each call creates a LoadingPoint extension bound to that page through
 * ExtensionPoint and delegates to it, passing clientId through unchanged. Unless the PatchProxy
 * redirect takes over, both actions return SUCCESS whatever the extension does.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.biz.LoadingPoint;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingRequest;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.annotation.ThreadType;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

public class LoadingBridgeExtension implements BridgeExtension {
    public static ChangeQuickRedirect changeQuickRedirect;

    @ActionFilter
    @AutoCallback
    @ThreadType(ThreadType.Policy.UI)
    public BridgeResponse showLoading(@BindingNode(Page.class) Page page, @BindingParam("clientId") String clientId, @BindingRequest JSONObject param) {
        // If the redirect reports isSupported, its result becomes the bridge response and the
        // loading extension is never reached.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, clientId, param}, this, changeQuickRedirect, false, "showLoading(com.alipay.mobile.nebulax.app.Page,java.lang.String,com.alibaba.fastjson.JSONObject)", new Class[]{Page.class, String.class, JSONObject.class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }
        // The local variable shadows the type name, so the type must be written fully qualified
        // inside as(...); a fresh extension instance is created per call, bound to this page node.
        LoadingPoint LoadingPoint = ExtensionPoint.as(com.alipay.mobile.nebulax.app.point.biz.LoadingPoint.class).node(page).create();
        // The whole request JSON is forwarded as well, so the implementation also sees every
        // option besides clientId.
        LoadingPoint.showLoading(page, clientId, param);
        // SUCCESS is returned as soon as showLoading returns; an exception thrown by the extension
        // propagates instead.
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    @AutoCallback
    @ThreadType(ThreadType.Policy.UI)
    public BridgeResponse hideLoading(@BindingNode(Page.class) Page page, @BindingParam("clientId") String clientId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{page, clientId}, this, changeQuickRedirect, false, "hideLoading(com.alipay.mobile.nebulax.app.Page,java.lang.String)", new Class[]{Page.class, String.class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }
        LoadingPoint LoadingPoint = ExtensionPoint.as(com.alipay.mobile.nebulax.app.point.biz.LoadingPoint.class).node(page).create();
        // Unlike showLoading, no request object is passed, only the page and clientId.
        LoadingPoint.hideLoading(page, clientId);
        return BridgeResponse.SUCCESS;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        // No Permission object is supplied for these actions.
        return null;
    }
}
