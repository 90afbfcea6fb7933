package com.alipay.mobile.bill.list.cache;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

/**
 * One entry of the bill list's cache (categories, entrances, money ranges, the consume version):
 * the value is kept as JSON in the framework's security cache under this manager's key, which
 * carries the user id where the value is the user's. Without the service reads give null and
 * writes are dropped.
 */
public class BillCacheManager {
    private static final String OWNER = "AllUser";

    private final String cacheKey;

    public BillCacheManager(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    private static SecurityCacheService service() {
        return ServiceUtil.getServiceByInterface(SecurityCacheService.class);
    }

    /** The cached value read as the type reference's type, or null when there is none. */
    public <T> T getCache(TypeReference<T> typeReference) {
        SecurityCacheService service = service();
        return service == null ? null : service.get(OWNER, cacheKey, typeReference);
    }

    /** The cached value as the string stored, or null when there is none. */
    public String read() {
        SecurityCacheService service = service();
        return service == null ? null : service.getString(OWNER, cacheKey);
    }

    /** Replaces the cached value; a null value clears it. */
    public void saveCache(Object value) {
        SecurityCacheService service = service();
        if (service != null) {
            service.set(OWNER, cacheKey, value);
        }
    }

    public void clearCache() {
        SecurityCacheService service = service();
        if (service != null) {
            service.remove(OWNER, cacheKey);
        }
    }
}
