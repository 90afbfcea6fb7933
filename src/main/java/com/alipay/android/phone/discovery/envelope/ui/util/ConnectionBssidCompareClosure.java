package com.alipay.android.phone.discovery.envelope.ui.util;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

/**
 * Keeps the envelope's small records (the share image worker's template cache) in the framework's
 * secure disk cache under their key. Without the cache service a read gives null and a write is
 * dropped.
 */
public final class ConnectionBssidCompareClosure {

    private ConnectionBssidCompareClosure() {
    }

    private static SecurityCacheService cacheService() {
        return (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SecurityCacheService.class.getName());
    }

    public static <T> T readCache(String key, Class<T> clazz) {
        SecurityCacheService service = cacheService();
        return service == null ? null : service.get(key, key, clazz);
    }

    public static void writeCache(String key, Object value) {
        SecurityCacheService service = cacheService();
        if (service != null) {
            service.set(key, key, value);
        }
    }
}
