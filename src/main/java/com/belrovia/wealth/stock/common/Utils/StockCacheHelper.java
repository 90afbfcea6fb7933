/*
 * Reads and writes strings in the platform SecurityCacheService, scoped to the current user. The
 * user ID, or CACHE-USERID when no user ID is available, is both the owner passed to the service
 * and a prefix on every key. putString also records each unprefixed key once in an in-memory list.
 */
package com.belrovia.wealth.stock.common.Utils;

import android.text.TextUtils;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class StockCacheHelper {

    private static SecurityCacheService cacheService;

    private static List<String> savedKeys;

    /**
     * Looks the service up on first use and reuses the stored reference afterwards.
     */
    private static SecurityCacheService getCacheService() {
        if (cacheService == null) {
            cacheService = (SecurityCacheService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(SecurityCacheService.class.getName());
        }
        return cacheService;
    }

    public static String getString(String key) {
        String CACHEUSERID = getCacheUserId();
        // Example: for user ID 2088 and key quote, the stored key is 2088quote under owner 2088.
        // The same user ID is computed the same way in putString, so reads match writes for that
        // user.
        String transKey = CACHEUSERID + key;
        return getCacheService().getString(CACHEUSERID, transKey);
    }

    public static void putString(String key, String str) {
        String CACHEUSERID = getCacheUserId();
        String transKey = CACHEUSERID + key;
        getCacheService().set(CACHEUSERID, transKey, str);
        recordKey(key);
    }

    private static String getCacheUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        return (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) ? "CACHE-USERID" : userInfo.getUserId();
    }

    /**
     * Synchronized so concurrent puts update the list one at a time. The list keeps insertion
     * order, skips empty keys, and adds a key only if a linear scan finds no equal one.
     */
    private static synchronized void recordKey(String key) {
        if (savedKeys == null) {
            savedKeys = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(key)) {
            boolean has = false;
            for (int i = 0; i < savedKeys.size(); i++) {
                if (TextUtils.equals(key, savedKeys.get(i))) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                savedKeys.add(key);
            }
        }
    }
}
