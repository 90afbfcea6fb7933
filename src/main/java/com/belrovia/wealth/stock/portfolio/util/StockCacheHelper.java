/*
 * Stores strings and objects per user in the framework's SecurityCacheService, with each key
 * prefixed by the current user id. The set methods also record their raw keys in cacheKeys, so
 * clearMemCache can drop the in-memory copies of every key set since the last clear. The read
 * methods and remove do not change cacheKeys.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票模块轻量级缓存
 */
public class StockCacheHelper {

    /**
     * Raw keys without the user prefix, free of duplicates; changed only in the two synchronized
     * methods.
     */
    private static List<String> cacheKeys;
    private static SecurityCacheService securityCacheService;

    public static String getString(String key) {
        String userid = getUserIdForCache();
        // With user "u1" and key "k", the group is "u1" and the stored key is "u1k".
        return getSecurityCacheService().getString(userid, userid + key);
    }

    public static void setString(String key, String value) {
        String userid = getUserIdForCache();
        getSecurityCacheService().set(userid, userid + key, value);
        addCacheKey(key);
    }

    public static Object getObject(String key, TypeReference<?> typeReference) {
        String userid = getUserIdForCache();
        return getSecurityCacheService().get(userid, userid + key, typeReference);
    }

    public static Object getObject(String key, Class<?> clazz) {
        String userid = getUserIdForCache();
        return getSecurityCacheService().get(userid, userid + key, clazz);
    }

    public static void setObject(String key, Object object) {
        String userid = getUserIdForCache();
        getSecurityCacheService().set(userid, userid + key, object);
        addCacheKey(key);
    }


    public static void remove(String key) {
        String userid = getUserIdForCache();
        // Uses the single-argument remove with only the prefixed key, and leaves cacheKeys as it
        // is.
        getSecurityCacheService().remove(userid + key);
    }

    private static synchronized void addCacheKey(String key) {
        if (cacheKeys == null) {
            cacheKeys = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(key)) {
            // Linear scan for a duplicate; null or empty keys are never recorded.
            for (int i = 0; i < cacheKeys.size(); i++) {
                if (TextUtils.equals(key, cacheKeys.get(i))) {
                    return;
                }
            }
            cacheKeys.add(key);
        }

    }

    public static synchronized void clearMemCache() {
        if (cacheKeys != null) {
            // Each recorded key is prefixed with the user id current at clear time.
            String userId = getUserIdForCache();
            try {
                for (String key : cacheKeys) {
                    // Removes only the "MEM" copy; if any removal throws, the clear below is
                    // skipped, so the keys stay recorded for the next call.
                    getSecurityCacheService().remove(userId + key, "MEM");
                }
                cacheKeys.clear();
            } catch (Exception e) {

            }
        }
    }

    private static SecurityCacheService getSecurityCacheService() {
        if (securityCacheService == null) {
            securityCacheService = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        }
        return securityCacheService;
    }

    private static String getUserIdForCache() {
        // Same placeholder as PortfolioCacheManager, so logged-out users share one bucket.
        String userId = "CACHE-USERID";
        UserInfo loginInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserId())) {
            userId = loginInfo.getUserId();
        }
        return userId;
    }
}
