package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.framework.service.CommonService;

/**
 * Objects kept in memory for the process's lifetime, by key. An entry may name an owner (who may
 * read it back) and a group; a null owner is readable by anyone.
 */
public abstract class GenericMemCacheService extends CommonService {

    public abstract void put(String owner, String group, String key, Object value);

    /** The value of key, or null when absent or owned by someone else than owner. */
    public abstract Object get(String owner, String key);

    public abstract Object remove(String key);

    public abstract void removeByGroup(String group);
}
