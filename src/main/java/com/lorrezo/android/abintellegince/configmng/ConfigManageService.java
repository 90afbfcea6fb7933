/*
 * The contract for page-config storage: clearing the cache and database, looking configs up by
 * page id, checking for stored rows, and merging new configs.
 */
package com.lorrezo.android.abintellegince.configmng;

import com.lorrezo.android.abintellegince.configmng.impl.ConfigManageServiceImpl;

import java.util.List;

public interface ConfigManageService {

    void clearCacheAndDb();

    List findConfigsByPageId(String pageId);

    boolean isLocalConfigExist();

    void mergeConfig(List configs);

    public static class Impl {
        public Impl() {
        }

        /**
         * Returns a new ConfigManageServiceImpl on every call. Those instances still share that
         * class's static cache.
         */
        public static ConfigManageService getInstance() {
            return new ConfigManageServiceImpl();
        }
    }
}
