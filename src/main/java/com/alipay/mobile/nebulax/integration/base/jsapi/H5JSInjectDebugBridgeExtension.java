/*
 * Exposes two debug bridge actions to page scripts. getPhoneStateInfo4Debug hands the request to
 * the registered H5NebulaDebugProvider. It passes an H5Event aimed at the calling page and an
 * H5BaseBridgeContext whose sendBack relays the provider's JSON to the bridge callback. If no
 * provider is registered, nothing is sent back. switchWebView writes two H5DevConfig flags that
 * carry the web view choice.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.provider.H5NebulaDebugProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

public class H5JSInjectDebugBridgeExtension implements BridgeExtension {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class; when the returned result
     * reports isSupported, the method returns early (with that result, if it has one) instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ActionFilter
    public void getPhoneStateInfo4Debug(@BindingNode(Page.class)Page page, @BindingCallback final BridgeCallback callback) {
        if (PatchProxy.proxy(new Object[]{page, callback}, this, changeQuickRedirect, false, "getPhoneStateInfo4Debug(com.alipay.mobile.nebulax.app.Page,com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback)", new Class[]{Page.class, BridgeCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The provider is looked up by class name on each call; when it is null the callback is
        // never invoked, so the page gets no reply from this action.
        H5NebulaDebugProvider debugProvider = H5Utils.getProvider(H5NebulaDebugProvider.class.getName());
        if (debugProvider != null) {
            // The Page is cast to H5CoreNode so it can be the event target; a Page that does not
            // implement H5CoreNode throws ClassCastException here.
            H5Event event = new H5Event.Builder().action("getPhoneStateInfo4Debug").target((H5CoreNode) page).build();
            H5BaseBridgeContext context = new H5BaseBridgeContext() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean sendBack(JSONObject jsonObject, boolean fail) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject, new Byte(fail ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "sendBack(com.alibaba.fastjson.JSONObject,boolean)", new Class[]{JSONObject.class, Boolean.TYPE}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    callback.sendBridgeResponse(jsonObject);
                    return true;
                }
            };
            // The provider decides when sendBack runs, which is why the callback is captured as a
            // final variable in the anonymous context.
            debugProvider.getPhoneStateInfo4Debug(event, context);
        }
    }

    @ActionFilter
    @AutoCallback
    public void switchWebView(@BindingParam("useUC")boolean useUC){
        if (PatchProxy.proxy(new Object[]{new Byte(useUC ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "switchWebView(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The first flag is always set to true whatever useUC is; only the second flag carries the
        // caller's choice.
        H5DevConfig.setBooleanConfig("h5_read_use_webview_config", true);
        H5Log.d("NebulaXInt:JSInjectDebugExtension", "useUCWebView "+useUC);
        H5DevConfig.setBooleanConfig("h5_use_uc_webview", useUC);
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
