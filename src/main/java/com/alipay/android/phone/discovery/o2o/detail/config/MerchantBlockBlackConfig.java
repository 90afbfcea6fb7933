package com.alipay.android.phone.discovery.o2o.detail.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * The blocks of the merchant page that must not be shown from the cached answer (their data goes
 * stale): the client config's JSON array of block ids. It is read once and kept until destroy; with
 * no config every block shows from the cache.
 */
public class MerchantBlockBlackConfig extends MerchantConfig {
    private static final String CONFIG_KEY = "o2o_android_merchant_cache_black_blocks";

    private Set<String> blackBlockIds;

    public boolean showWithCache(String blockId) {
        if (blackBlockIds == null) {
            blackBlockIds = new HashSet<String>();
            String configStr = getConfigByKey(CONFIG_KEY);
            if (configStr != null && configStr.length() > 0) {
                JSONArray ids = JSON.parseArray(configStr);
                for (int i = 0; i < ids.size(); i++) {
                    blackBlockIds.add(ids.getString(i));
                }
            }
        }
        return !blackBlockIds.contains(blockId);
    }

    public void onDestroy() {
        blackBlockIds = null;
    }
}
