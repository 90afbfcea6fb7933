package com.alibaba.idst.nls.internal.config;

/**
 * Where the speech recognizer keeps its files: a directory path ending with a separator, null
 * until the recognizer's client sets it (SessionConfig then keeps the session id in memory only).
 */
public final class StorageHelper {
    public static volatile String path;

    private StorageHelper() {
    }
}
