package com.alipay.mobile.common.cleancache;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The cache cleaner. The config under the key a clean names is a JSON array of executor class
 * names; without it the executors known in the client are run (the H5 container's http cache).
 */
public class CacheCleanerServiceImpl extends CacheCleanerService {

    private static final String TAG = "CacheCleanerService";

    private static final List<String> DEFAULT_EXECUTORS =
            Collections.singletonList("com.alipay.mobile.nebulabiz.cache.H5CleanHttpCache");

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public long syncClean(String configKey, Map<String, String> params) {
        long cleaned = 0;
        for (String name : executors(configKey)) {
            try {
                CacheCleanExecutor executor = (CacheCleanExecutor) Class.forName(name).newInstance();
                long size = executor.cacheClean();
                LoggerFactory.getTraceLogger().info(TAG, name + " cleaned " + size);
                cleaned += size;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(TAG, t);
            }
        }
        return cleaned;
    }

    private List<String> executors(String configKey) {
        String value = null;
        try {
            ConfigService config = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
            if (config != null && configKey != null) {
                value = config.getConfig(configKey);
            }
            if (!TextUtils.isEmpty(value)) {
                return JSON.parseArray(value, String.class);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
        return DEFAULT_EXECUTORS;
    }
}
