package com.alipay.mobile.rome.syncservice.sync.config;

/**
 * The dispatcher's retry settings: the retry interval in seconds and the most dispatches of one
 * message or command (the values the dispatcher's comments give; no config key for them is in the tree).
 */
public final class SyncRetryConfig {

    private SyncRetryConfig() {
    }

    public static int getRetryInterval() {
        return 10;
    }

    public static int getMaxSendCount() {
        return 6;
    }
}
