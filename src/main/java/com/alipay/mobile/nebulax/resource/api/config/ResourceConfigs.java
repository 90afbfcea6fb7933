package com.alipay.mobile.nebulax.resource.api.config;

import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy;

/** The resource module's configs, read through its config proxy. */
public class ResourceConfigs {

    /** The config's value, or defaultValue when it is not set or no config proxy is set. */
    public static String get(String key, String defaultValue) {
        NXResourceConfigProxy proxy = NXProxy.get(NXResourceConfigProxy.class);
        if (proxy == null) {
            return defaultValue;
        }
        String value = proxy.getConfig(key, defaultValue);
        return value == null ? defaultValue : value;
    }
}
