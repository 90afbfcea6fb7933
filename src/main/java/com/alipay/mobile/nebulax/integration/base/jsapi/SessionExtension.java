/*
 * Keeps a string key/value store for pages and exposes it through two bridge actions.
 * setSessionData merges the given pairs into one JSONObject held by this extension instance.
 * getSessionData returns the requested keys from it inside a "data" object. Values are stored as
 * strings, and a later set overwrites an earlier value for the same key.
 */
package com.alipay.mobile.nebulax.integration.base.jsapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.annotation.BindingParam;
import com.alipay.mobile.nebulax.kernel.annotation.ActionFilter;
import com.alipay.mobile.nebulax.kernel.annotation.AutoCallback;
import com.alipay.mobile.nebulax.kernel.extension.bridge.BridgeExtension;
import com.alipay.mobile.nebulax.kernel.security.Permission;

import java.util.Set;

public class SessionExtension implements BridgeExtension {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String logTag = NXLogger.makeLogTag("SessionExtension");

    /**
     * Lives as long as this extension instance; nothing here removes entries, so keys only
     * accumulate or get overwritten.
     */
    private JSONObject sessionData = new JSONObject();

    @ActionFilter
    @AutoCallback
    public BridgeResponse getSessionData(@BindingParam("keys") JSONArray keys) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keys}, this, changeQuickRedirect, false, "getSessionData(com.alibaba.fastjson.JSONArray)", new Class[]{JSONArray.class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }
        NXLogger.d(logTag, "getSessionData, keys = " + keys);
        if (keys == null || keys.isEmpty()) {
            // A null or empty key array is rejected as INVALID_PARAM instead of returning an empty
            // "data" object.
            return BridgeResponse.INVALID_PARAM;
        }
        JSONObject dataObj = new JSONObject();
        // The response holds dataObj by reference, so the entries added by the loop below are
        // included in it.
        BridgeResponse response = new BridgeResponse.NamedValue("data", dataObj);
        for(int i=0; i<keys.size(); i++){
            String key = keys.getString(i);
            String value = sessionData.getString(key);
            NXLogger.d(logTag, "get [" + key + "] = " + value);
            dataObj.put(key, value);
        }
        return response;
    }

    @Override
    public void onFinalized() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinalized()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Lifecycle hooks here only log.
        NXLogger.d(logTag, "onFinalized");
    }

    @Override
    public void onInitialized() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onInitialized()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d(logTag, "onInitialized");
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse setSessionData(@BindingParam("data") JSONObject data) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, "setSessionData(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, BridgeResponse.class);
        if (proxyResult.isSupported) {
            return (BridgeResponse) proxyResult.result;
        }
        NXLogger.d(logTag, "setSessionData, data = " + data);
        if (data == null) {
            // An empty object passes this check and returns SUCCESS without changing anything.
            return BridgeResponse.INVALID_PARAM;
        }
        Set<String> keySet = data.keySet();
        for(String key : keySet){
            String value = data.getString(key);
            NXLogger.d(logTag, "set [" + key + "] = " + value);
            sessionData.put(key, value);
        }
        return BridgeResponse.SUCCESS;
    }

    @Override
    public Permission permit() {
        // No Permission object is supplied for these actions.
        return null;
    }
}
