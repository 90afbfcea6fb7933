/*
 * Keeps recently used AppInfo objects in memory, grouped first by app id and then by exact version
 * string. An LruCache holds one version map per app id, so eviction drops all versions of an app
 * together. Lookups, saves and per-version deletes lock on the LruCache so their get-then-modify
 * steps happen as one unit. Exceptions are logged rather than thrown.
 */
package com.alipay.mobile.nebulax.resource.api.appinfo;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.common.utils.NXLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppInfoCache {

    private static final String TAG = "NebulaXRes:AppInfoCache";

    /**
     * Created lazily by the synchronized getInstance; the public constructor still allows separate
     * caches.
     */
    private static AppInfoCache instance;

    private final LruCache<String, Map<String, AppInfo>> mAppCache;

    public AppInfoCache() {
        // The capacity of 10 counts app ids, not versions, because LruCache's default sizeOf
        // counts each entry as 1.
        mAppCache = new LruCache<>(10);
    }

    public synchronized static AppInfoCache getInstance() {
        if (instance == null) {
            instance = new AppInfoCache();
        }
        return instance;
    }

    public void clearMemory() {
        try {
            mAppCache.evictAll();
        } catch (Exception e) {
            NXLogger.e(TAG, e);
        }
    }

    /**
     * A null version drops the whole version map for the app id; otherwise only that exact version
     * key is removed, and a missing or empty map is a no-op.
     */
    public void deleteAppInfoFromMemory(String appId, String version) {
        if (version == null) {
            //if no specified version, remove all versions.
            mAppCache.remove(appId);
            return;
        }

        try {
            synchronized (mAppCache) {
                Map<String, AppInfo> appInfos = mAppCache.get(appId);
                if (appInfos == null || appInfos.isEmpty()) {
                    return;
                }
                appInfos.remove(version);
            }
        } catch (Exception e) {
            NXLogger.e(TAG, e);
        }
    }

    public AppInfo getAppInfoFromMemory(String appId, String version) {
        AppInfo appinfo = null;
        try {
            if (TextUtils.isEmpty(appId)) {
                return null;
            }

            synchronized (mAppCache) {
                // Each get also marks the app id as recently used in the LRU order.
                if (mAppCache.get(appId) == null) {
                    return null;
                }

                Map<String, AppInfo> appInfos = mAppCache.get(appId);
                if (appInfos == null || appInfos.isEmpty()) {
                    return null;
                }

                // Only exact versions are served: an empty version or a pattern such as "1.*.*"
                // returns null even if matching entries are cached.
                if (TextUtils.isEmpty(version) || version.contains("*")) {
                    return null;
                }

                appinfo = appInfos.get(version);
            }
        } catch (Throwable e) {
            NXLogger.e(TAG, e);
        }
        return appinfo;
    }

    public void saveAppInfoToMemory(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        try {
            synchronized (mAppCache) {
                // A second version of a known app goes into its existing map. A null app_id or
                // version makes the map put throw, which is caught and logged, so nothing is
                // saved.
                if (mAppCache.get(appInfo.app_id) != null) {
                    //如果有相同appId的版本已经存在，由于appId相同，还是使用相同容器
                    mAppCache.get(appInfo.app_id).put(appInfo.version, appInfo);
                } else {
                    Map<String, AppInfo> appInfoMap = new ConcurrentHashMap<>();
                    appInfoMap.put(appInfo.version, appInfo);
                    mAppCache.put(appInfo.app_id, appInfoMap);
                }
            }
        } catch (Exception e) {
            NXLogger.e(TAG, e);
        }
    }

}
