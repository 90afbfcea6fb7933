/*
 * Saves and reads per-user values through the framework's SecurityCacheService, which the single
 * enum constant looks up once when it is created. Every call prefixes the caller's key with TAG
 * and files it under the current user id, or under the fixed id CACHE-USERID when none is known.
 * Single objects go to the service as they are. Lists are stored as JSON text by
 * saveCacheWithArray and parsed by getCacheWithArray, so a key must be read with the method that
 * matches its save.
 */
package com.belrovia.wealth.stockcommon.manager;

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
 * 文件缓存管理者
 */
public enum StockDiskCacheManager {

    INSTANCE;

    private static final String TAG = "StockDiskCacheManager";

    private SecurityCacheService mDiskCache;

    private StockDiskCacheManager() {
        if (mDiskCache == null) {
            mDiskCache = (SecurityCacheService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SecurityCacheService.class.getName());
        }
    }


    /**
     * 获取缓存
     *
     * @param key       对应存储的类型
     * @param classType type
     * @param useCache  未使用
     * @return cache本地缓存实体
     */
    public final <T> T getCache(final String key, Class<T> classType, boolean useCache) {

        // A key of quote becomes StockDiskCacheManagerquote, and a null key becomes the text
        // StockDiskCacheManagernull; useCache plays no part.
        String finalKey = TAG + key;
        String userId = getUserIdForCache();

        return mDiskCache.get(userId, finalKey, classType);
    }

    /**
     * 根据类型读取list类型到缓存
     *
     * @param key       对应存储的类型
     * @param classType class
     * @param useCache  未使用
     * @return 读取list<？ extends Object>本地缓存
     */
    public final <T> List<T> getCacheWithArray(final String key, Class<T> classType, boolean useCache) {
        String userId = getUserIdForCache();
        List<T> result = null;
        // Unlike getCache, an empty or null key returns null without touching the cache.
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        long start = System.currentTimeMillis();
        String finalKey = TAG + key;
        // The value is read as String because saveCacheWithArray stores the list as JSON text.
        String text = mDiskCache.get(userId, finalKey, String.class);
        try {
            result = JSON.parseArray(text, classType);
            LoggerFactory.getTraceLogger().debug(TAG, "get key = [" + key + "], object = [" +
                classType.getSimpleName() + "] cost time = [" + (System.currentTimeMillis() - start) + "ms]");
        } catch (Exception e) {
            // The warning is logged only when text existed, but every failure logs the exception
            // and produces a null result.
            if (text != null) {
                LoggerFactory.getTraceLogger().warn(TAG, "FAIL to deserialize key = [" + key
                    + "], object = [" + classType.getSimpleName() + "]");
            }
            LoggerFactory.getTraceLogger().error(TAG, e);
            result = null;
        }

        return result;
    }

    /**
     * 获取当前用户的userid
     *
     * @return userId用于缓存
     */
    private static String getUserIdForCache() {

        // The user is looked up on each call, so reads and writes follow whichever user is current
        // at that moment.
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());

        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return "CACHE-USERID";
        }

        return userInfo.getUserId();

    }

    /**
     * 缓存数据到本地
     *
     * @param key       String
     * @param dataClass object
     * @param forever   boolean
     */
    public final void saveCache(final String key, final Object dataClass, final boolean forever) {
        String userId = getUserIdForCache();
        String finalKey = TAG + key;
        mDiskCache.set(userId, finalKey, dataClass);
    }

    /**
     * 保存List<? extends Object>类型的缓存
     *
     * @param key       对应存储的类型
     * @param dataClass 存储的数据class实体
     * @param forever   boolean
     */
    public final void saveCacheWithArray(final String key, final Object dataClass, final boolean forever) {
        String userId = getUserIdForCache();
        String finalKey = TAG + key;
        // Only a non-empty key with non-null data is serialised; otherwise the value is handed
        // over unconverted under TAG plus the key.
        if (!TextUtils.isEmpty(key) && dataClass != null) {
            long start = System.currentTimeMillis();
            String text = JSON.toJSONString(dataClass);
            mDiskCache.set(userId, finalKey, text);
            LoggerFactory.getTraceLogger().info(TAG, "write key = [" + key + "], object = [" +
                dataClass.getClass().getSimpleName() + "] cost time = [" + (System.currentTimeMillis() - start) + "ms]");
        } else {
            mDiskCache.set(userId, finalKey, dataClass);
        }
    }

    /**
     * @param inputText
     * @return SHA-1 hex digest, or the input itself on failure
     */
    private static String sha1(String inputText) {
        MessageDigest mDigest;
        String result = inputText;
        try {
            String algorithm = "SHA-1";
            mDigest = MessageDigest.getInstance(algorithm);
            // getBytes() uses the platform default charset, so digests of non-ASCII ids and keys
            // depend on it.
            mDigest.update(inputText.getBytes());
            result = byte2hexString(mDigest.digest());
        } catch (Exception exception) {
        }
        return result;
    }

    private static String byte2hexString(byte[] bytes) {
        StringBuffer bf = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Values below 0x10 are padded so that each byte gives two hex digits: 0x0a yields 0a,
            // not a, and a SHA-1 digest becomes 40 characters.
            if ((bytes[i] & 0xFF) < 0x10) {
                bf.append("0");
            }
            bf.append(Long.toString(bytes[i] & 0xFF, 16));
        }
        return bf.toString();
    }

    /**
     * An empty or null userId returns the key unchanged. Otherwise the result is the SHA-1 hex of
     * userId, a colon and key; for example, u1 and k hash the text u1:k.
     */
    public static String compoundUserKey(String key, String userId) {

        return TextUtils.isEmpty(userId) ? key : sha1(userId + ":" + key);
    }

}
