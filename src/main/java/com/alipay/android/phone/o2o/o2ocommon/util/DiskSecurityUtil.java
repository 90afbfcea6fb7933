/*
 * Wraps the platform SecurityCacheService so callers can store, fetch and delete values without
 * checking for the service themselves. When the service cannot be found, reads return null and
 * writes or removals do nothing. The 4User variants scope a value to the signed-in user: they pass
 * the user id as the biz name and append "_" plus the user id to the key.
 */
package com.alipay.android.phone.o2o.o2ocommon.util;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

public class DiskSecurityUtil {
    private static SecurityCacheService getSecurityService() {
        return (SecurityCacheService) AlipayUtils.findServiceByInterface(SecurityCacheService.class);
    }

    public static <T> T get(String biz, String key, TypeReference<T> type) {
        SecurityCacheService securityService = getSecurityService();
        return securityService != null ? securityService.get(biz, key, type) : null;
    }

    public static <T> T get(String biz, String key, Class<T> clazz) {
        SecurityCacheService securityService = getSecurityService();
        return securityService != null ? securityService.get(biz, key, clazz) : null;
    }

    /**
     * Example: key "prefs" with user "u1" reads biz "u1", key "prefs_u1". When no user is signed
     * in, getCurUserId gives "", so the key becomes "prefs_" under an empty biz.
     */
    public static <T> T get4User(String key, TypeReference<T> type) {
        String userId = GlobalConfigHelper.getCurUserId();
        return get(userId, key + "_" + userId, type);
    }

    public static <T> T get4User(String key, Class<T> clazz) {
        String userId = GlobalConfigHelper.getCurUserId();
        return get(userId, key + "_" + userId, clazz);
    }

    /**
     * Removes by key alone, with no biz argument.
     */
    public static void remove(String key) {
        SecurityCacheService securityService = getSecurityService();
        if (securityService != null) {
            securityService.remove(key);
        }
    }

    /**
     * Builds the same suffixed key as set4User, so it pairs with values stored that way.
     */
    public static void remove4User(String key) {
        remove(key + "_" + GlobalConfigHelper.getCurUserId());
    }

    public static void set(String biz, String key, Object object) {
        SecurityCacheService securityService = getSecurityService();
        if (securityService != null) {
            securityService.set(biz, key, object);
        }
    }

    public static void set4User(String key, Object object) {
        String userId = GlobalConfigHelper.getCurUserId();
        set(userId, key + "_" + userId, object);
    }
}
