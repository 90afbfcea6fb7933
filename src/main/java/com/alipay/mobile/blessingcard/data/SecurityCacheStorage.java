/*
 * Stores values per user in the platform SecurityCacheService, with internal storage and
 * encryption on, keying each entry by the current user id combined with the caller's key. Reads go
 * straight to the service. Setting null deletes the entry at once. A non-null value set from the
 * main looper is queued to an IO thread, and other threads write at once. pendingWrites, guarded
 * by its own lock, records the newest queued params per composed key, so a later set or remove of
 * that key makes an older queued task return without writing.
 */
package com.alipay.mobile.blessingcard.data;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.beehive.util.ServiceUtil;
import com.alipay.mobile.blessingcard.util.CommonUtil;
import com.alipay.mobile.framework.service.common.SecurityCacheService;

/**
 * 基于系统的SecurityCacheService的数据存储实现，异步保存
 *
 */
public class SecurityCacheStorage extends BaseDataStorage {


    private SecurityCacheService cacheService;
    /**
     * config
     */
    private SecurityCacheService.Config config;
    /**
     * 是否异步写
     */
    private boolean asyncWrite = true;
    /**
     * 已排队但尚未写入的保存，按secKey记录
     */
    private final Map<String, SecurityCacheService.SetParams> pendingWrites = new HashMap<>();


    /**
     * 构造
     */
    private <T> SecurityCacheService.GetParams<T> getGetParams(String key, Class<T> clazz, TypeReference<T> typeRef) {
        SecurityCacheService.GetParams<T> params;
        String owner = getUserIdForCache();
        String secKey = buildKey(owner, key);
        params = new SecurityCacheService.GetParams<>();
        params.owner = owner;
        params.key = secKey;
        params.typeRef = typeRef;
        params.clazz = clazz;

        return params;
    }

    /**
     * 获取系统安全容器
     */
    private SecurityCacheService getSecurityCacheService() {
        if (cacheService == null) {
            // Looked up on first use and then reused for every later read, write and remove.
            cacheService = ServiceUtil.getServiceByInterface(SecurityCacheService.class);
        }
        return cacheService;
    }


    /**
     * 构造key
     * @param owner     属主
     * @param key       原始key
     */
    private String buildKey(String owner, String key) {
        return CommonUtil.buildUserCacheKey(owner, key);
    }

    /**
     * 获取userId
     */
    private String getUserIdForCache() {
        return CommonUtil.getUserIdForCache();
    }

    /**
     * 获取配置
     */
    private SecurityCacheService.Config getConfig() {
        // Built once on first need, so every get, set and remove uses the same internal-storage
        // and encryption settings, and data is read back the way it was written.
        if (config == null) {
            config = new SecurityCacheService.Config();
            config.useInternalStorage = true;
            config.encryptEnabled = true;
        }
        return config;
    }

    @Override
    public final <T> T getByReference(String key, TypeReference<T> typeRef) {
        return getSecurityCacheService().get(getGetParams(key, null, typeRef), getConfig());
    }

    @Override
    public final <T> T getByClass(String key, Class<T> clazz) {
        return getSecurityCacheService().get(getGetParams(key, clazz, null), getConfig());
    }

    @Override
    public final void set(final String key, final Object value) {
        String owner = getUserIdForCache();
        // Keys are scoped to the current user id, so the same key from two accounts maps to two
        // separate entries.
        final String secKey = buildKey(owner, key);
        final SecurityCacheService.SetParams params = new SecurityCacheService.SetParams();
        params.owner = owner;
        params.key = secKey;
        params.value = value;

        // 保存时，为空则删除
        if (value == null) {
            removeNow(secKey);
        } else {
            // 要保存的值非null
            final boolean queued = asyncWrite && Looper.myLooper() == Looper.getMainLooper();
            Runnable saveTask = new Runnable() {
                @Override
                public void run() {
                    synchronized (pendingWrites) {
                        // A queued write is dropped once a later set or delete of the key replaced it.
                        if (queued && pendingWrites.get(secKey) != params) {
                            return;
                        }
                        // The entry is cleared on the direct path too, so a synchronous set
                        // replaces any older queued write of the same key; that queued task then
                        // finds no matching entry and returns.
                        pendingWrites.remove(secKey);
                        getSecurityCacheService().set(params, getConfig());
                    }
                }
            };

            if (queued) {
                synchronized (pendingWrites) {
                    // The params are recorded before the task is posted, so the IO task finds its
                    // own entry unless a later set or remove replaced it in the meantime.
                    pendingWrites.put(secKey, params);
                }
                CommonUtil.runOnIoThread(saveTask);
            } else {
                // With asyncWrite off, or off the main looper, the write finishes on the calling
                // thread before set returns.
                saveTask.run();
            }

        }

    }

    @Override
    public final void remove(String key) {
        String owner = getUserIdForCache();
        final String secKey = buildKey(owner, key);
        removeNow(secKey);
    }

    private void removeNow(String secKey) {
        // The delete runs under the same lock as writes, and any queued write for the key is
        // dropped first, so a queued set cannot land after the delete and bring the value back.
        synchronized (pendingWrites) {
            pendingWrites.remove(secKey);
            getSecurityCacheService().remove(secKey, getConfig());
        }
    }
}
