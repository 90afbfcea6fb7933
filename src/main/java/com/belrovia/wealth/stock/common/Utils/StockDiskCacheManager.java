/*
 * Enum singleton over SecurityCacheService that stores typed objects per user. Each business key
 * is prefixed with StockDiskCacheManager, and the current user ID, or CACHE-USERID, is passed as
 * the owner. Lists go through fastjson: putList stores a JSON string and getList parses that
 * string into the requested element type. A list must therefore be written with putList to be read
 * back with getList.
 */
package com.belrovia.wealth.stock.common.Utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

import java.util.List;

public enum StockDiskCacheManager {
    INSTANCE;

    private SecurityCacheService cacheService;

    /**
     * The service is looked up once, when INSTANCE is first created. get, put and the list methods
     * then use that stored reference.
     */
    private StockDiskCacheManager() {
        if (cacheService == null) {
            cacheService = (SecurityCacheService) AlipayApplication.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(SecurityCacheService.class.getName());
        }
    }

    private static String getCacheUserId() {
        UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
        return (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) ? "CACHE-USERID" : userInfo.getUserId();
    }

    /**
     * The user ID is resolved on each call, so after an account switch the same bizKey reads a
     * different entry.
     */
    public final <T> T get(String bizKey, Class<T> clazz) {
        return cacheService.get(getCacheUserId(), "StockDiskCacheManager" + bizKey, clazz);
    }

    public final void put(String bizKey, Object object) {
        cacheService.set(getCacheUserId(), "StockDiskCacheManager" + bizKey, object);
    }

    /** A list is kept as JSON and read back with its element type. */
    public final <T> List<T> getList(String bizKey, Class<T> clazz) {
        String json = get(bizKey, String.class);
        // A missing entry returns null rather than an empty list.
        return json == null ? null : JSON.parseArray(json, clazz);
    }

    public final void putList(String bizKey, List<?> list) {
        put(bizKey, JSON.toJSONString(list));
    }

    public final void putObjectLogged(String bizKey, Object object) {
        String CACHE_USER_ID = getCacheUserId();
        // Only a non-empty key with a non-null object gets the JSON write and the trace log line.
        // The logged cost covers both the JSON conversion and the cache write.
        if (!TextUtils.isEmpty(bizKey) && object != null) {
            long writeStartTime = System.currentTimeMillis();
            String value = JSON.toJSONString(object);
            cacheService.set(CACHE_USER_ID, "StockDiskCacheManager" + bizKey, value);
            LoggerFactory.getTraceLogger().info("StockDiskCacheManager", "write key = [" + bizKey + "], object = [" + object.getClass().getSimpleName()
                    + "] cost time = [" + (System.currentTimeMillis() - writeStartTime) + "ms]");
        }
        cacheService.set(CACHE_USER_ID, "StockDiskCacheManager" + bizKey, object);
    }
}
