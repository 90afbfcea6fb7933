package com.alipay.mobile.fortunealertsdk.dmanager.bean;

/**
 * What the RPC provider is told when asked whether to send a request: the kind of cache there
 * is (CACHE_TYPE_NONE, CACHE_TYPE_REAL, CACHE_TYPE_BACKUPS).
 */
public class JudgeSendRpcParams {
    public String cacheType;

    /**
     * Whether the engine holds real (not backup) data.
     */
    public boolean isRealCache() {
        return "CACHE_TYPE_REAL".equals(cacheType);
    }
}
