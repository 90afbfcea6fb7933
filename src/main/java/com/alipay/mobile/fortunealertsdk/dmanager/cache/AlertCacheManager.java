package com.alipay.mobile.fortunealertsdk.dmanager.cache;

import com.alipay.finaggexpbff.alert.ResponsePB;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.ResponseStorage;
import com.alipay.mobile.framework.service.common.TimeService;

/**
 * The engine's memory copy of the alert response, read from the host's local cache on first use
 * (or, with no cache, from its backup data) and written back to it on save.
 */
public final class AlertCacheManager {
    public ResponseStorage storage;
    public IAlertLocalCache localCache;
    public TimeService timeService;

    /**
     * The stored response, loaded from the local cache when memory holds none.
     */
    public ResponseStorage getStorage() {
        if (storage == null && localCache != null) {
            Object cache = localCache.getCache();
            if (cache instanceof ResponseStorage) {
                storage = (ResponseStorage) cache;
            } else {
                ResponsePB backups = localCache.getBackupsData();
                if (backups != null) {
                    ResponseStorage backupStorage = new ResponseStorage();
                    backupStorage.responsePB = backups;
                    backupStorage.isBackupsData = true;
                    storage = backupStorage;
                }
            }
        }
        return storage;
    }

    public ResponseStorage getResponseStorage() {
        return getStorage();
    }

    /**
     * Writes the memory copy to the local cache; false when there is none or the cache refuses it.
     */
    public boolean save() {
        return storage != null && localCache != null && localCache.saveCache(storage);
    }
}
