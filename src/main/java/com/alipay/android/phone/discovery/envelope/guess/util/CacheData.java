/*
 * Mutable record of one cached item; LruDataCache compares lastAccess values to choose what to
 * evict.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

public class CacheData {
    String url;
    long lastAccess;
    String filePath;
    String key;
}
