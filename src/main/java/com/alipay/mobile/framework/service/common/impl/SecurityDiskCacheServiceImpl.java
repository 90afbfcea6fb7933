/*
 * Exposes a secure disk cache as a framework service by forwarding get, put, removal, size and
 * directory calls unchanged to one SecurityLruDiskCache. The no-argument constructor uses the
 * shared instance from getInstance, while the other accepts any instance. The lifecycle hooks do
 * nothing, so the cache is opened and closed only through open and close.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.os.Bundle;

import com.alipay.mobile.common.cache.disk.lru.SecurityLruDiskCache;
import com.alipay.mobile.framework.service.common.SecurityDiskCacheService;

/**
 * 安全的硬盘缓存内容服务，委托给 SecurityLruDiskCache 实现。
 * 
 * {@link SecurityDiskCacheService}
 *
 */
public class SecurityDiskCacheServiceImpl extends SecurityDiskCacheService {
    /**
     * Assigned only by a constructor; passing null makes every delegating method throw
     * NullPointerException.
     */
    private SecurityLruDiskCache diskCache;

    public SecurityDiskCacheServiceImpl(){
        this(SecurityLruDiskCache.getInstance());
    }
    public SecurityDiskCacheServiceImpl(SecurityLruDiskCache diskCache){
        this.diskCache = diskCache;
    }

    @Override
    public byte[] get(String group, String filename) {
        return diskCache.get(group, filename);
    }

    @Override
    protected void onCreate(Bundle bundle) {}
    @Override
    protected void onDestroy(Bundle bundle) {}

    @Override
    public String getDirectory() {
        return diskCache.getDirectory();
    }

    @Override
    public void put(String key, String group, String filename, byte[] content, long maxTime, long validTime, String description) {
        // All seven arguments pass through untouched, so any handling of maxTime and validTime is
        // left to the cache itself.
        diskCache.put(key, group, filename, content, maxTime, validTime, description);
    }

    @Override
    public long getMaxsize() {
        return diskCache.getMaxsize();
    }

    @Override
    public long getSize() {
        return diskCache.getSize();
    }

    @Override
    public void open() {
        diskCache.open();
    }

    @Override
    public void close() {
        diskCache.close();
    }

    @Override
    public void removeByGroup(String group) {
        diskCache.removeByGroup(group);
    }

    @Override
    public void remove(String filename) {
        diskCache.remove(filename);
    }

    @Override
    public void removeByOwner(String owner) {
        // 空实现
    }
}
