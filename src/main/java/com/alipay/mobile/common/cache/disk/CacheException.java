package com.alipay.mobile.common.cache.disk;

/** A disk cache that could not be read or written. */
public class CacheException extends Exception {

    public CacheException(String message) {
        super(message);
    }

    public String getMsg() {
        return getMessage();
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
