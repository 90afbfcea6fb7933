/*
 * Caches values per logged-in user through the framework's SecurityCacheService, held by a single
 * enum instance. Every key is prefixed with TAG and stored under the user id from
 * getUserIdForCache, which falls back to a fixed placeholder when nobody is logged in. getCache
 * and saveCache pass objects straight through, while the WithArray pair stores a fastjson JSON
 * string and parses it back as a typed list. compoundUserKey separately offers a SHA-1 hex key
 * built from the user id and a key.
 */
package com.belrovia.wealth.stock.portfolio.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.security.MessageDigest;
import java.util.List;

/**
 * 按用户区分的缓存管理
 */
public enum PortfolioCacheManager {

    INSTANCE;

    private final static String TAG = "PortfolioCacheManager";

    private SecurityCacheService mDiskCache;


    PortfolioCacheManager() {
        if (mDiskCache == null) {
            // The service is looked up once, when INSTANCE is first initialized, and kept for
            // every later call.
            mDiskCache = (SecurityCacheService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        }
    }

    /**
     * Turns each byte into two lowercase hex digits, padding below 0x10: byte 0x0A gives "0a" and
     * byte -1 masks to 255, giving "ff". The output is always twice the input length.
     */
    private static String byte2hexString(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            if (((int) bytes[i] & 0xff) < 0x10)
                buffer.append("0"); //$NON-NLS-1$
            buffer.append(Long.toString((int) bytes[i] & 0xff, 16));
        }
        return buffer.toString();
    }

    public static String compoundUserKey(String key, String userId) {
        String s;
        // With userId "u1" and key "k" the hashed text is "u1:k", giving a 40-character hex
        // string; an empty or null userId returns the key unchanged.
        if (!TextUtils.isEmpty(userId)) {
            s = sha1(userId + ":" + key); //$NON-NLS-1$
        } else {
            s = key;
        }
        return s;
    }

    private static String getUserIdForCache() {
        // Placeholder id used when no user is logged in, so all logged-out use shares one cache
        // bucket.
        String userId = "CACHE-USERID";
        UserInfo loginInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserId())) {
            userId = loginInfo.getUserId();
        }
        return userId;
    }

    private static String sha1(String string) {
        try {
            // getBytes uses the platform default charset; if digesting throws, the input string is
            // returned unhashed.
            MessageDigest digest = MessageDigest.getInstance("SHA-1"); //$NON-NLS-1$
            byte[] result = digest.digest(string.getBytes());
            string = byte2hexString(result);
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * 带userid-key
     */
    public final <T> T getCache(String key, Class<T> clazz, boolean maybeCleared) {
        // The stored key is TAG + key, so readers and writers must pass the same raw key.
        final String ckey = TAG + key;
        String userId = getUserIdForCache();
        T value = mDiskCache.get(userId, ckey, clazz);
        return value;
    }


    public final <T> List<T> getCacheWithArray(String key, Class<T> clazz, boolean maybeCleared) {
        List<T> result = null;
        String userId = getUserIdForCache();
        if (!TextUtils.isEmpty(key)) {
            final String ckey = TAG + key;
            long s = System.currentTimeMillis();//debugLog
            // Reads the JSON string written by saveCacheWithArray; malformed content or a type
            // mismatch is logged and yields null. An empty key returns null without reading.
            String content = mDiskCache.get(userId, ckey, String.class);
            try {
                result = JSON.parseArray(content, clazz);
                LoggerFactory.getTraceLogger().debug(TAG, "get key = [" + key + "], object = [" + clazz.getSimpleName()
                        + "] cost time = [" + (System.currentTimeMillis() - s) + "ms]");
            } catch (Exception e) {
                if (content != null) {
                    LoggerFactory.getTraceLogger().warn(TAG, "FAIL to deserialize key = [" + key + "], object = [" + clazz.getSimpleName() + "]");
                }
                LoggerFactory.getTraceLogger().warn(TAG, e);
                result = null;
            }
        }
        return result;
    }

    /**
     * 带自己的userkey缓存
     */
    public final void saveCache(String key, Object value, boolean maybeCleared) {
        String userId = getUserIdForCache();
        final String ckey = TAG + key;
        mDiskCache.set(userId, ckey, value);
    }

    public final void saveCacheWithArray(String key, Object value, boolean maybeCleared) {
        final String ckey = TAG + key;
        String userId = getUserIdForCache();
        // JSON is written only for a non-empty key and a non-null value; otherwise the value is
        // stored as is, and an empty key leaves ckey as TAG alone.
        if (!TextUtils.isEmpty(key) && value != null) {
            long s = System.currentTimeMillis();
            String content = JSON.toJSONString(value);
            mDiskCache.set(userId, ckey, content);
            LoggerFactory.getTraceLogger().info(TAG, "write key = [" + key + "], object = [" + value.getClass()
                    .getSimpleName() + "] cost time = [" + (System.currentTimeMillis() - s) + "ms]");
        } else {
            mDiskCache.set(userId, ckey, value);
        }
    }
}
