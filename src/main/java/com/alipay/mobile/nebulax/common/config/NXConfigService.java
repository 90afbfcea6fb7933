package com.alipay.mobile.nebulax.common.config;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.Proxiable;

/** The configuration (switches and values by key) that the client gives the NebulaX runtime. */
public interface NXConfigService extends Proxiable {

    /** Told the new value of a key it listens to. */
    interface OnConfigChangeListener {
        void onChange(String value);
    }

    void clearProcessCache();

    String getConfig(String key, OnConfigChangeListener listener);

    String getConfig(String key, String defaultValue);

    boolean getConfigBoolean(String key, boolean defaultValue);

    JSONArray getConfigJSONArray(String key);

    JSONObject getConfigJSONObject(String key);

    String getConfigWithProcessCache(String key, String defaultValue);
}
