package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.framework.service.common.CacheManagerService;
import com.alipay.mobile.framework.service.common.DiskCacheService;
import com.alipay.mobile.framework.service.common.GenericMemCacheService;

/**
 * CacheManagerService over the framework's GenericMemCacheService and DiskCacheService. Values
 * are objects, so getValue reads the memory cache.
 */
public class CacheManagerServiceImpl extends CacheManagerService {

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void open() {
        DiskCacheService diskCache = (DiskCacheService) getMicroApplicationContext()
                .findServiceByInterface(DiskCacheService.class.getName());
        if (diskCache != null) {
            diskCache.open();
        }
    }

    @Override
    public GenericMemCacheService getMemCacheService() {
        return (GenericMemCacheService) getMicroApplicationContext()
                .findServiceByInterface(GenericMemCacheService.class.getName());
    }

    @Override
    public Object getValue(String owner, String key) throws CacheException {
        GenericMemCacheService memCache = getMemCacheService();
        return memCache == null ? null : memCache.get(owner, key);
    }
}
