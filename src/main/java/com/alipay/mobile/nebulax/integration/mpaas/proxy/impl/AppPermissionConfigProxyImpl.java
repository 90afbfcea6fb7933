/*
 * Holds two permission settings read from ConfigService: a JSON array of whitelisted JS API names
 * and a flag named enableTinyIgnorePermission. The constructor loads both once and registers the
 * instance as a change listener. After that, onConfigChange refreshes whichever of the two keys
 * changed, and the getters return the current fields.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.security.config.AppPermissionProxy;

import java.util.ArrayList;
import java.util.List;

public class AppPermissionConfigProxyImpl implements ConfigService.ConfigChangeListener, AppPermissionProxy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as true and turns false only when the config value is exactly "no".
     */
    private boolean enableTinyIgnorePermission;
    /**
     * Stays null until a non-empty config value has been parsed.
     */
    private JSONArray whiteJsApiList;

    public AppPermissionConfigProxyImpl() {
        this.enableTinyIgnorePermission = true;
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        NXLogger.d("NebulaXInt:AppPermissionConfigProxy", "configService = " + configService);
        // Without a ConfigService, both fields keep their defaults and this object is never
        // registered for updates.
        if (configService != null) {
            initWhiteJsApi(configService.getConfig("h5_white_jsapiList"));
            initEnableTinyIgnorePermission(configService.getConfig("h5_enableTinyIgnorePermission"));
            configService.addConfigChangeListener(this);
        }
    }

    private void initWhiteJsApi(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "initWhiteJsApi(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        NXLogger.d("NebulaXInt:AppPermissionConfigProxy", "initJsapiWhitelist...whitelistValue=" + str);
        // A null or empty value leaves the previous list in place rather than clearing it.
        if (!TextUtils.isEmpty(str)) {
            this.whiteJsApiList = JSONUtils.parseArray(str);
        }
    }

    private void initEnableTinyIgnorePermission(String str) {
        // A null or empty value keeps the current flag; any other value than "no", such as "yes"
        // or "false", sets it to true.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "initEnableTinyIgnorePermission(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(str)) {
            return;
        }
        this.enableTinyIgnorePermission = !"no".equals(str);
    }

    @Override
    public List<String> getKeys() {
        // Returns a new list on each call, naming the two config keys this class reads.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getKeys()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add("h5_white_jsapiList");
        arrayList.add("h5_enableTinyIgnorePermission");
        return arrayList;
    }

    @Override
    public JSONArray getWhiteJsApiJsonArray() {
        return this.whiteJsApiList;
    }

    @Override
    public boolean isEnableTinyIgnorePermission() {
        return this.enableTinyIgnorePermission;
    }

    @Override
    public void onConfigChange(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, "onConfigChange(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keys other than these two are ignored.
        if (TextUtils.equals("h5_white_jsapiList", key)) {
            initWhiteJsApi(value);
        } else if ("h5_enableTinyIgnorePermission".equals(key)) {
            initEnableTinyIgnorePermission(value);
        }
    }
}
