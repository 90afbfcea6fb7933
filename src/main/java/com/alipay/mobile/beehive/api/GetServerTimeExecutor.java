package com.alipay.mobile.beehive.api;

/** The server's time in milliseconds, as the beehive widgets ask the host for it. */
public interface GetServerTimeExecutor {
    long get();

    /** The server's time; with {@code sync} true it may be asked of the server first. */
    long getServerTime(boolean sync);
}
