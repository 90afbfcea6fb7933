package com.alipay.mobile.beehive.util;

import com.alipay.mobile.framework.service.common.SecurityCacheService;

/**
 * Reads and writes values in the framework's security cache, under an owner (a user id, or
 * "AllUser" for values of every user) and a key. Without the service, reads give null and writes
 * are dropped.
 */
public class SecurityCacheManager {
    private static final SecurityCacheManager INSTANCE = new SecurityCacheManager();

    public static SecurityCacheManager getInstance() {
        return INSTANCE;
    }

    private static SecurityCacheService service() {
        return ServiceUtil.getServiceByInterface(SecurityCacheService.class);
    }

    private static SecurityCacheService.Config config() {
        SecurityCacheService.Config config = new SecurityCacheService.Config();
        config.encryptEnabled = true;
        return config;
    }

    public String getString(String owner, String key) {
        SecurityCacheService service = service();
        if (service == null) {
            return null;
        }
        SecurityCacheService.GetParams<String> params = new SecurityCacheService.GetParams<String>();
        params.owner = owner;
        params.key = key;
        params.clazz = String.class;
        return service.get(params, config());
    }

    public void set(String owner, String key, Object value) {
        SecurityCacheService service = service();
        if (service == null) {
            return;
        }
        SecurityCacheService.SetParams params = new SecurityCacheService.SetParams();
        params.owner = owner;
        params.key = key;
        params.value = value;
        params.createTime = System.currentTimeMillis();
        service.set(params, config());
    }
}
