package com.alipay.mobile.beehive.rpc;

/**
 * How a call uses the local copy of its last result (kept under the config's cacheKey):
 * NONE never; CACHE_AND_RPC hands the copy over first, then calls and saves; RPC_AND_SAVE_CACHE
 * calls and saves; RPC_OR_CACHE calls and falls back to the copy when the call fails.
 */
public enum CacheMode {
    NONE,
    CACHE_AND_RPC,
    RPC_AND_SAVE_CACHE,
    RPC_OR_CACHE
}
