/*
 * Wraps the platform SecurityCacheService so that each entry is namespaced by the current user:
 * the user id is passed as the owner and also prefixed to the stored key. When no user or user id
 * is available, the fixed id "CACHE-USERID" is used instead. Keys passed to setObject and
 * setString are remembered in cacheKeys so that clearMemCache can later evict their memory-layer
 * copies.
 */
package com.belrovia.wealth.stockcommon.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 缓存工具类
 */
public class StockCacheHelper {
    /**
     * Looked up on first use and then kept in this static field.
     */
    private static SecurityCacheService securityCacheService;
    /**
     * Holds the keys written through this class, with no duplicates; remove does not take keys out
     * of it.
     */
    private static List<String> cacheKeys;

    private static SecurityCacheService getSecurityCacheService() {
        if (securityCacheService == null) {
            securityCacheService = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SecurityCacheService.class.getName());
        }
        return securityCacheService;
    }

    public static Object getObject(String key, Class<?> classOfT) {
        String cacheUserId = getUserIdForCache();
        // The stored key is the user id followed by key, so user "u1" and key "quote" give
        // "u1quote".
        return getSecurityCacheService().get(cacheUserId, cacheUserId + key, classOfT);
    }

    public static Object getObject(String key, TypeReference<?> typeOfT) {
        String cacheUserId = getUserIdForCache();
        return getSecurityCacheService().get(cacheUserId, cacheUserId + key, typeOfT);
    }

    private static String getUserIdForCache() {
        String cacheUserId;
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            cacheUserId = "CACHE-USERID";
        } else {
            cacheUserId = userInfo.getUserId();
        }
        return cacheUserId;
    }

    public static void setObject(String key, Object value) {
        String cacheUserId = getUserIdForCache();
        getSecurityCacheService().set(cacheUserId, cacheUserId + key, value);
        addCacheKey(key);
    }

    private static synchronized void addCacheKey(String key) {
        if (cacheKeys == null) {
            cacheKeys = new ArrayList<>();
        }
        // A linear scan records each key once, and empty or null keys are not recorded.
        if (!TextUtils.isEmpty(key)) {
            for (int i = 0; i < cacheKeys.size(); i++) {
                if (TextUtils.equals(key, cacheKeys.get(i))) {
                    return;
                }
            }
            cacheKeys.add(key);
        }
    }

    public static void remove(String key) {
        String cacheUserId = getUserIdForCache();
        getSecurityCacheService().remove(cacheUserId + key);
    }

    public static void setString(String key, String value) {
        String cacheUserId = getUserIdForCache();
        getSecurityCacheService().set(cacheUserId, cacheUserId + key, value);
        addCacheKey(key);
    }

    public static String getString(String key) {
        String cacheUserId = getUserIdForCache();
        return getSecurityCacheService().getString(cacheUserId, cacheUserId + key);
    }

    /**
     * Evicts only the "MEM" layer, and only under the user id that is current at call time. An
     * exception ends the loop, is ignored and leaves cacheKeys uncleared.
     */
    public static synchronized void clearMemCache() {
        if (cacheKeys != null) {
            String cacheUserId = getUserIdForCache();
            try {
                for(String key : cacheKeys) {
                    getSecurityCacheService().remove(cacheUserId + key, "MEM");
                }
                cacheKeys.clear();
            } catch (Exception e) {
            }
        }
    }
}
