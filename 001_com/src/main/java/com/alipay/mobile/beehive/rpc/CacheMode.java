package com.alipay.mobile.beehive.rpc;

/**
 * How a call uses the result cache: not at all; cache first then the call; the call, saving its
 * result; the call, or the cache when the call fails.
 */
public enum CacheMode {
    NONE,
    CACHE_AND_RPC,
    RPC_AND_SAVE_CACHE,
    RPC_OR_CACHE
}
