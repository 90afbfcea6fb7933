package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** The container's switches and lists, from the client's configuration. */
public interface H5ConfigProvider {

    /** Told the new value of a key it observes. */
    interface OnConfigChangeListener {
        void onChange(String value);
    }

    /** Forgets the values kept for the life of the process. */
    void clearProcessCache();

    String getConfig(String key);

    /** As getConfig, the value kept for the life of the process once read. */
    String getConfigWithProcessCache(String key);

    JSONArray getConfigJSONArray(String key);

    JSONObject getConfigJSONObject(String key);

    boolean isAliDomains(String url);

    boolean isAlipayDomains(String url);

    boolean isSeriousAliDomains(String url);

    boolean isRpcDomains(String url);

    boolean isPartnerDomains(String url);
}
