package com.alipay.mobile.nebulacore.config;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * The container's configuration from the framework's config service. The domain lists are
 * configured as regular expressions of hosts under the keys "h5_aliDomains", "h5_alipayDomains",
 * "h5_seriousAliDomains", "h5_rpcDomains" and "h5_partnerDomains".
 */
public class H5ConfigProviderImpl implements H5ConfigProvider {

    private static final String TAG = "H5ConfigProviderImpl";

    private final Map<String, String> processCache = new ConcurrentHashMap<>();

    private ConfigService configService() {
        return H5Utils.findServiceByInterface(ConfigService.class.getName());
    }

    @Override
    public String getConfig(String key) {
        ConfigService configService = configService();
        return configService == null || key == null ? null : configService.getConfig(key);
    }

    @Override
    public String getConfigWithProcessCache(String key) {
        if (key == null) {
            return null;
        }
        String cached = processCache.get(key);
        if (cached != null) {
            return cached;
        }
        String value = getConfig(key);
        if (value != null) {
            processCache.put(key, value);
        }
        return value;
    }

    @Override
    public void clearProcessCache() {
        processCache.clear();
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        return H5Utils.parseArray(getConfig(key));
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        return H5Utils.parseObject(getConfig(key));
    }

    private boolean matchesHost(String url, String key) {
        String pattern = getConfigWithProcessCache(key);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            return host != null && Pattern.compile(pattern).matcher(host).matches();
        } catch (Throwable t) {
            H5Log.e(TAG, "bad domain pattern of " + key, t);
            return false;
        }
    }

    @Override
    public boolean isAliDomains(String url) {
        return matchesHost(url, "h5_aliDomains");
    }

    @Override
    public boolean isAlipayDomains(String url) {
        return matchesHost(url, "h5_alipayDomains");
    }

    @Override
    public boolean isSeriousAliDomains(String url) {
        return matchesHost(url, "h5_seriousAliDomains");
    }

    @Override
    public boolean isRpcDomains(String url) {
        return matchesHost(url, "h5_rpcDomains");
    }

    @Override
    public boolean isPartnerDomains(String url) {
        return matchesHost(url, "h5_partnerDomains");
    }
}
