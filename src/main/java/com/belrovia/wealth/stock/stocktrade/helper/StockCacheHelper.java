/*
 * Stores strings and objects in the platform SecurityCacheService, scoped per user. Each put and
 * get first resolves the current user id, uses it as the cache owner and prefixes it onto the key.
 * Keys written through either put method are also recorded once each in a static in-memory list.
 */
package com.belrovia.wealth.stock.stocktrade.helper;

import android.text.TextUtils;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IO Cache工具类
 *
 */
public class StockCacheHelper {

    private static SecurityCacheService securityCacheService = null;
    private static List<String> cachedKeys = null;

    private static SecurityCacheService getSecurityCacheService() {
        if (securityCacheService == null) {
            securityCacheService = (SecurityCacheService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        }
        return securityCacheService;
    }

    /**
     * Falls back to the constant CACHE-USERID when there is no user info or no user id, so entries
     * written without a user share one namespace.
     */
    private static String getCacheUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            return userInfo.getUserId();
        }
        return "CACHE-USERID";
    }

    public static void putString(final String key, final String value) {
        String cacheUserId = getCacheUserId();
        // Example: user u1 and key quote are stored under owner u1 with key u1quote. getString
        // must apply the same prefix to find the entry again.
        getSecurityCacheService().set(cacheUserId, cacheUserId + key, value);
        // The recorded key is the unprefixed one, so the list does not show which user wrote it.
        recordCacheKey(key);
    }

    public static String getString(final String key) {
        String cacheUserId = getCacheUserId();
        return getSecurityCacheService().getString(cacheUserId, cacheUserId + key);
    }

    public static void putObject(final String key, final Object object) {
        String cacheUserId = getCacheUserId();
        getSecurityCacheService().set(cacheUserId, cacheUserId + key, object);
        recordCacheKey(key);
    }

    public static Object getObject(final String key, final Class<?> object) {
        String cacheUserId = getCacheUserId();
        return getSecurityCacheService().get(cacheUserId, cacheUserId + key, object);
    }

    /**
     * Synchronized to guard the lazily created list. A linear scan keeps each non-empty key only
     * once. Empty or null keys are not recorded, although they are still written to the cache.
     */
    private static synchronized void recordCacheKey(String key) {
        if (cachedKeys == null) {
            cachedKeys = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < cachedKeys.size(); i++) {
                if (TextUtils.equals(key, cachedKeys.get(i))) {
                    return;
                }
            }
            cachedKeys.add(key);
        }
    }
}
