/*
 * Routes the legacy internalAPI bridge call from a page either to NebulaX dispatch or to a
 * permission plugin that is loaded on first use. A request whose method is listed in
 * interceptEvents goes straight to NebulaX dispatch. Otherwise the request is wrapped as an
 * H5Event and offered first to the plugin's interceptEvent, then to its handleEvent. A handleEvent
 * reply whose error equals 1 sends the request back to NebulaX dispatch, and any other reply goes
 * to the caller unchanged.
 */
package com.alipay.mobile.nebulax.integration.base.legacy.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaengine.facade.NXDispatchHelper;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingId;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingNode;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingRequest;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.HashSet;
import java.util.Set;

public class LegacyApiDynamicPermissionBridgeExtension extends LegacyBasePlugin implements BridgeExtension {

    /**
     * Method names that bypass the plugin and go straight to NebulaX dispatch; filled once in the
     * static block and only read after that.
     */
    private static final Set<String> interceptEvents = new HashSet<>();

    static {
        interceptEvents.add("onCubeAppPerfEvent");
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Cached plugin, set on first use by getApiDynamicPermissionPlugin; it stays null while
     * loading fails, so each later call tries the load again.
     */
    private H5Plugin apiDynamicPermissionPlugin;

    @ActionFilter
    public void internalAPI(@BindingRequest JSONObject param, @BindingCallback BridgeCallback<JSONObject> callback,
            @BindingNode(Page.class) Page page, @BindingId String bridgeId) {
        // Without a page there is no node to dispatch to or to build an event on, so the call ends
        // and the callback gets no response.
        if (page == null) {
            NXLogger.d("NebulaXInt.LegacyApiDynamicPermission", "page is null");
            return;
        }
        // 1. 判断是否事件需要nx处理
        if (interceptEventByNX(page, param, callback)) {
            // This is reached only when the method is listed and NebulaX dispatch accepted it; a
            // listed method whose dispatch returns false still falls through to the plugin path.
            return;
        }
        // 2. native拦截
        H5Plugin plugin = getApiDynamicPermissionPlugin();
        H5Event h5Event = makeEvent(page, "internalAPI", param, bridgeId);
        // Plugin loading failed because the class is missing, is not an H5Plugin, or its
        // constructor threw; the request is dropped and not sent to NebulaX.
        if (plugin == null) {
            NXLogger.d("NebulaXInt.LegacyApiDynamicPermission", "plugin is null");
            return;
        }
        // A null event means the page is not an H5CoreNode; the call ends without any response to
        // the callback.
        if (h5Event == null) {
            NXLogger.d("NebulaXInt.LegacyApiDynamicPermission", "h5Event is null");
            return;
        }
        // When interceptEvent returns true, the plugin owns the request and answers through this
        // context, which forwards its reply unchanged to the callback.
        if (plugin.interceptEvent(h5Event, new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject jsonObject, boolean b) {
                callback.sendBridgeResponse(jsonObject);
                return false;
            }
        })) {
            NXLogger.d("NebulaXInt.LegacyApiDynamicPermission", "internalAPI " + " event " + " is intercept " + ",params=" + param);
            return;
        }
        // 3. native拦截失败,走原有的处理
        plugin.handleEvent(h5Event, new H5BaseBridgeContext() {
            @Override
            public boolean sendBack(JSONObject jsonObject, boolean b) {
                // 5. 返回error为1表示本次需要nx进行处理
                if (jsonObject != null && jsonObject.get("error") != null && jsonObject.getInteger("error") == 1) {
                    // An error of 1 is the plugin's signal to hand the request back, and it is
                    // dispatched again through NebulaX with the original method and param. For
                    // example, {error:1} leads to dispatch, while {error:2} or a reply with no
                    // error goes to the caller as it is.
                    newBridgeDispatch(page, param, page.getNXView(), callback);
                } else {
                    callback.sendBridgeResponse(jsonObject);
                }
                return false;
            }
        });
    }

    private boolean interceptEventByNX(Page page, JSONObject param, BridgeCallback<JSONObject> callback) {
        String event = H5Utils.getString(param, "method", "");
        if (interceptEvents.contains(event)) {
            NXLogger.d("NebulaXInt.LegacyApiDynamicPermission", "internalAPI event is intercept by NebulaX, params=" + param);
            // The result of the dispatch decides whether internalAPI stops here or goes on to the
            // plugin.
            return newBridgeDispatch(page, param, page.getNXView(), callback);
        }
        NXLogger.d("NebulaXInt.LegacyApiDynamicPermission", "internalAPI event is not intercept by NebulaX, params=" + param);
        return false;
    }

    /**
     * Builds a NebulaX bridge call from the legacy request. The name comes from its method field
     * and the arguments from its nested param object, or null if that is absent; every reply from
     * the handler is passed to the callback.
     */
    final boolean newBridgeDispatch(Page page, JSONObject param, NXView nxView, BridgeCallback<JSONObject> bridgeCallback) {
        BridgeContext bridgeContext = new BridgeContext.Builder().node(page)
                .name(H5Utils.getString(param, "method", ""))
                .params(H5Utils.getJSONObject(param, "param", null)).nebulaXView(nxView).build();
        InnerBridgeResponse sender = new InnerBridgeResponse() {
            @Override
            public boolean sendBack(JSONObject response, boolean deprecatedInvokeNext) {
                bridgeCallback.sendBridgeResponse(response);
                return false;
            }
        };
        // Returns what NXDispatchHelper.dispatch reports, which callers treat as whether the
        // request was taken.
        return NXDispatchHelper.dispatch(bridgeContext, new BridgeResponseHelper(sender), false);
    }

    /**
     * Loads the plugin once through initPlugin, using a config that names its bundle and class
     * together with page and internalAPI, and caches only a non-null result.
     */
    private H5Plugin getApiDynamicPermissionPlugin() {
        if (this.apiDynamicPermissionPlugin == null) {
            this.apiDynamicPermissionPlugin = initPlugin(
                    new H5PluginConfig("android-phone-wallet-tinyappcommon", "com.alipay.mobile.tinyappcommon.h5plugin.ApiDynamicPermissionPlugin", "page", "internalAPI"));
        }
        return this.apiDynamicPermissionPlugin;
    }
}
