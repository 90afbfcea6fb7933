package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.framework.service.CommonService;

/**
 * The program's caches in one place: the memory cache (getMemCacheService) and the disk cache,
 * opened by open() before use.
 */
public abstract class CacheManagerService extends CommonService {

    public abstract void open();

    public abstract GenericMemCacheService getMemCacheService();

    /** The cached value of key readable by owner, or null. */
    public abstract Object getValue(String owner, String key) throws CacheException;
}
