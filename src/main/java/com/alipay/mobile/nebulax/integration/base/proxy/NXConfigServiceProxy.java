/*
 * Answers NXConfigService reads from an H5ConfigProvider that getConfigService looks up by class
 * name and caches. Every read goes through that getter and treats a missing provider like a
 * missing key. As a result, the typed getters turn a null raw string into their default or into
 * null. getConfigWithProcessCache and clearProcessCache reach the provider's process cache, while
 * the other reads call its plain getConfig. Each method first asks PatchProxy and returns a
 * supported patch result unchanged.
 */
package com.alipay.mobile.nebulax.integration.base.proxy;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;

public class NXConfigServiceProxy implements NXConfigService {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The cached provider stays null, and is looked up again on the next call, for as long as the
     * lookup yields null.
     */
    private H5ConfigProvider configProvider;
    /**
     * Every method here uses this lazy getter. Callers must still null-check its result, because
     * the lookup may return null.
     */
    private H5ConfigProvider getConfigService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getConfigService()", new Class[0], H5ConfigProvider.class);
        if (result.isSupported) {
            return (H5ConfigProvider) result.result;
        }
        if (configProvider == null) {
            configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        }
        return configProvider;
    }

    @Override
    public void clearProcessCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearProcessCache()", new Class[0],
                void.class).isSupported) {
            return;
        }
        // Does nothing when no provider is available.
        H5ConfigProvider configService = getConfigService();
        if (configService != null) {
            configService.clearProcessCache();
        }
    }

    @Override
    public String getConfig(String key, OnConfigChangeListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, listener}, this, changeQuickRedirect, false,
                "getConfig(java.lang.String,com.alipay.mobile.nebulax.common.config.NXConfigService$OnConfigChangeListener)",
                new Class[]{String.class, OnConfigChangeListener.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null both when the provider is missing and when the key has no value.
        H5ConfigProvider configService = getConfigService();
        return configService != null ? configService.getConfig(key) : null;
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false,
                "getConfig(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        H5ConfigProvider configService = getConfigService();
        String value = null;
        if (configService != null) {
            value = configService.getConfig(key);
        }
        // Only null is replaced by defaultValue. An empty string from the provider is returned as
        // is.
        return value != null ? value : defaultValue;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "getConfigBoolean(java.lang.String,boolean)",
                new Class[]{String.class, boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        H5ConfigProvider configService = getConfigService();
        String value = null;
        if (configService != null) {
            value = configService.getConfig(key);
        }
        // Boolean.parseBoolean is true only for "true" in any letter case. A stored "TRUE" gives
        // true, but "1" or "yes" give false rather than defaultValue. defaultValue applies only
        // when there is no value at all.
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "getConfigJSONArray(java.lang.String)", new Class[]{String.class}, JSONArray.class);
        if (result.isSupported) {
            return (JSONArray) result.result;
        }
        H5ConfigProvider configService = getConfigService();
        String value = null;
        if (configService != null) {
            value = configService.getConfig(key);
        }
        // These JSON reads have no default: a missing value or missing provider yields null
        // without parsing, and any other string goes to JSONUtils.parseArray.
        return value == null ? null : JSONUtils.parseArray(value);
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false,
                "getConfigJSONObject(java.lang.String)", new Class[]{String.class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        H5ConfigProvider configService = getConfigService();
        String value = null;
        if (configService != null) {
            value = configService.getConfig(key);
        }
        // Follows the same null rule as getConfigJSONArray, but parses the string as an object.
        return value == null ? null : JSONUtils.parseObject(value);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false,
                "getConfigWithProcessCache(java.lang.String,java.lang.String)", new Class[]{String.class, String.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty key returns defaultValue without touching the provider. For example, key
        // "" gives back defaultValue.
        if (!TextUtils.isEmpty(key)) {
            H5ConfigProvider configService = getConfigService();
            if (configService != null) {
                // Unlike getConfig(key, defaultValue), a null from the process cache is returned
                // as null. defaultValue is used only for an empty key or a missing provider.
                return configService.getConfigWithProcessCache(key);
            }
        }
        return defaultValue;
    }
}
