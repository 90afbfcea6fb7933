/*
 * Serves resource config values from a concurrent in-memory map backed by ConfigDao, and fills
 * them from the remote h5_nbmngconfig JSON. init runs its body once, reading the current remote
 * value, applying it and registering a listener that reapplies every later change. applyConfig
 * parses on a background executor. Only when "switch" is "yes" does it rename the short keys and
 * write each "config" entry to both the memory cache and the database. getConfig calls init first,
 * then answers from memory, falls back to the database and caches non-empty results.
 */
package com.alipay.mobile.nebulax.resource.biz.config;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.ConfigDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceConfigProxyImpl implements NXResourceConfigProxy {

    private static final String TAG = "NebulaXRes:Config";
    /**
     * Static, so it is shared by all instances: only the first instance whose init runs reads the
     * remote config and registers the listener.
     */
    private static AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Written on the executor thread by applyConfig and read through enableNewConfig; it is
     * static, so any instance's apply changes it for all.
     */
    private static boolean canUseClientConfig = false;
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();
    private ConfigDao configDao = new ConfigDao();

    private void applyConfig(final String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        // Parsing and saving run off the calling thread, so a getConfig right after init may not
        // yet see the remote values.
        ExecutorUtils.execute("NORMAL", new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = JSONUtils.parseObject(jsonString);
                if (jsonObject == null) {
                    return;
                }
                NXLogger.d(TAG, "applyConfig: " + jsonString);
                String switchStatus = JSONUtils.getString(jsonObject, "switch", null);
                // Any other value, including a missing switch, turns the flag off without removing
                // values already cached or saved.
                canUseClientConfig = "yes".equalsIgnoreCase(switchStatus);
                if (canUseClientConfig) {
                    JSONObject clientConfig = JSONUtils.getJSONObject(jsonObject, "config", null);
                    if (clientConfig != null) {
                        applyConfigInternal(clientConfig);
                    }
                }
            }
        });
    }

    private void applyConfigInternal(JSONObject clientConfig) {
        Set<String> keys = clientConfig.keySet();
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (String k : keys) {
            // For example, key "lr" is stored as "limitReqRate", while unknown keys keep their own
            // name.
            String value = clientConfig.getString(k);
            String newK = mapKey(k);
            memoryCache.put(newK, value);
            pairs.add(new Pair<>(newK, value));
        }
        // All pairs are saved in one batch after the memory cache has been updated.
        configDao.saveConfigValues(pairs);
    }

    public static boolean enableNewConfig() {
        return canUseClientConfig;
    }

    // expands the short keys of the remote config to their full names
    private static String mapKey(String k) {
        if ("al".equals(k)) {
            return "appPoolLimit";
        } else if ("lr".equals(k)) {
            return "limitReqRate";
        } else if ("ur".equals(k)) {
            return "updateReqRate";
        } else if ("fpr".equals(k)) {
            return "forcePreReqRate";
        } else if ("pr".equals(k)) {
            return "preReqRate";
        } else if ("ar".equals(k)) {
            return "asyncReqRate";
        } else if ("et".equals(k)) {
            return "expireTime";
        } else if ("rmt".equals(k)) {
            return "resMainDocInvalidTime";
        } else {
            return k;
        }
    }

    @Override
    @Nullable
    public String getConfig(String key, String defaultValue) {
        init();
        String r = null;
        // A cached entry wins over both the database and defaultValue.
        if (memoryCache.containsKey(key)) {
            r = memoryCache.get(key);
            return r;
        }
        r = configDao.getConfigValue(key, defaultValue);
        // Empty results are not cached, so later calls for that key query the database again and
        // return defaultValue.
        if (!TextUtils.isEmpty(r)) {
            memoryCache.put(key, r);
        } else {
            r = defaultValue;
        }
        return r;
    }

    @Override
    public void init() {
        // getAndSet checks and marks in one atomic step, so concurrent first callers run the body
        // below at most once.
        if (hasInit.getAndSet(true)) {//local读一次，然后再监听配置变化
            return;
        }
        String mpaasConfig = NXResourceUtils.getConfig("h5_nbmngconfig", new NXConfigService.OnConfigChangeListener() {
            @Override
            public void onChange(String jsonString) {
                applyConfig(jsonString);
            }
        });
        applyConfig(mpaasConfig);
    }

    @Override
    public void putConfig(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Writes to memory first, then persists; an empty key is ignored entirely.
        memoryCache.put(key, value);
        configDao.saveConfigValue(key, value);
    }
}
