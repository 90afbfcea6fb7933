package com.alipay.mobile.pubsvc.db.data;

/**
 * What an account's chat page still has to preload: whether its settings are not stored yet, and
 * when its H5 resources were last preloaded (ms).
 */
public class PreLoadFlag {
    public boolean needPreLoadSet;
    public long h5preloadTime;
}
