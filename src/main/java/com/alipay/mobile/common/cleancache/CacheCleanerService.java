package com.alipay.mobile.common.cleancache;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * Cleans the caches of the modules: each module that keeps a cache gives a
 * {@link CacheCleanExecutor}, and a clean runs the executors that a config key lists.
 */
public abstract class CacheCleanerService extends ExternalService {

    /**
     * Runs the cacheClean of each executor that the config under configKey names and gives the
     * bytes cleaned in all. params may be null.
     */
    public abstract long syncClean(String configKey, Map<String, String> params);

    /** A module's cache, as the cleaner sees it: sizes in bytes, and what each clean freed. */
    public interface CacheCleanExecutor {
        long getCacheSize();

        long cacheClean();

        long periodicClean();

        long getDeepCleanSize();

        long getOtherUserCacheSize();

        long getOtherUserDeepCleanSize();

        long deepClean();
    }
}
