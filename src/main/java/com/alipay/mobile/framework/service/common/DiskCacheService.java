package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

/**
 * A cache of byte contents on the disk, by owner (key), group and file name, each with its time
 * and how long it stays valid. The cache is opened before use and closed after.
 */
public abstract class DiskCacheService extends CommonService {

    public abstract void open();

    public abstract void close();

    /** The content of the file of the group, or null when it is absent or no longer valid. */
    public abstract byte[] get(String group, String filename);

    /**
     * Stores the content: key is its owner, maxTime when it was made (ms), validTime how long it
     * stays valid (s), description its content type.
     */
    public abstract void put(String key, String group, String filename, byte[] content, long maxTime, long validTime,
                             String description);

    public abstract void remove(String filename);

    public abstract void removeByGroup(String group);

    public abstract void removeByOwner(String owner);

    public abstract String getDirectory();

    /** The most bytes the cache keeps. */
    public abstract long getMaxsize();

    /** The bytes the cache holds now. */
    public abstract long getSize();
}
