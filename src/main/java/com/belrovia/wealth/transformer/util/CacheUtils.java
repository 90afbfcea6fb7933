package com.belrovia.wealth.transformer.util;

import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * Cache keys of the transformer's stored templates.
 */
public class CacheUtils {
    public static final CacheUtils INSTANCE = new CacheUtils();

    /** The key of one user's entry: "key_userId" (the plain key without a user). */
    public static String compoundUserKey(String key, String userId) {
        if (userId == null || userId.length() == 0) {
            return key;
        }
        return key + "_" + userId;
    }

    /** The object kept in the secure cache under key for the current user, or null. */
    public <T> T getCacheWidthUid(String key, Class<T> clazz) {
        SecurityCacheService cache = cacheService();
        String userId = currentUserId();
        return cache == null ? null : cache.get(userId, compoundUserKey(key, userId), clazz);
    }

    /** Drops the current user's entries under the keys. */
    public void removeWidthUid(String... keys) {
        SecurityCacheService cache = cacheService();
        if (cache == null) {
            return;
        }
        String userId = currentUserId();
        for (String key : keys) {
            cache.remove(userId, compoundUserKey(key, userId));
        }
    }

    private static SecurityCacheService cacheService() {
        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
        return (SecurityCacheService) context.findServiceByInterface(SecurityCacheService.class.getName());
    }

    private static String currentUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        return userInfo == null ? null : userInfo.getUserId();
    }
}
