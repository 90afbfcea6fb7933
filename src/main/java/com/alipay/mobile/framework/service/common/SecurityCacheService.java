package com.alipay.mobile.framework.service.common;

import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.service.CommonService;

/**
 * A cache of values (stored as JSON) by owner and key, kept on the device: values are read back
 * as a class or a type reference, or as the string stored. A value may carry its group, the time
 * it was made and how long (in seconds) it stays valid; past that it reads as absent.
 */
public abstract class SecurityCacheService extends CommonService {

    /** Where and how a value is stored. */
    public static class Config {
        public boolean useInternalStorage;
        public boolean encryptEnabled;
    }

    /** A read: the owner and key, and the class or the type reference to read the value as. */
    public static class GetParams<T> {
        public String owner;
        public String key;
        public Class<T> clazz;
        public TypeReference<T> typeRef;
    }

    /** A write: the owner and key, the value, and optionally its group, time and validity (s). */
    public static class SetParams {
        public String owner;
        public String key;
        public Object value;
        public String group;
        public long createTime;
        public long period;
        public String contentType;
    }

    public abstract <T> T get(GetParams<T> params, Config config);

    public abstract void set(SetParams params, Config config);

    public abstract void remove(String key, Config config);

    public abstract <T> T get(String owner, String key, Class<T> clazz);

    public abstract <T> T get(String owner, String key, TypeReference<T> typeRef);

    /** The stored string of the value (its JSON when it is no string), or null. */
    public abstract String getString(String owner, String key);

    public abstract void set(String owner, String key, Object value);

    public abstract void set(String owner, String group, String key, Object value, long createTime, long period,
                             String contentType);

    public abstract void remove(String key);

    public abstract void remove(String owner, String key);

    /** Removes the owner's value of the key, or all the owner's values when key is "ALL". */
    public abstract void removeByOwner(String owner, String key);
}
