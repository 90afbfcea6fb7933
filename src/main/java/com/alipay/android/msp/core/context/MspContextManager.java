package com.alipay.android.msp.core.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the cashier's running trade contexts by biz id, and the biz id that an order's hash was
 * given when it differs from the hash. The engine ({@code MspEngine}) adds the contexts it opens.
 */
public class MspContextManager {

    private static volatile MspContextManager sInstance;

    private final Map<Integer, MspTradeContext> mContextMap = new ConcurrentHashMap<Integer, MspTradeContext>();
    private final Map<Integer, Integer> mIdsByHash = new ConcurrentHashMap<Integer, Integer>();

    public static MspContextManager getInstance() {
        if (sInstance == null) {
            synchronized (MspContextManager.class) {
                if (sInstance == null) {
                    sInstance = new MspContextManager();
                }
            }
        }
        return sInstance;
    }

    /** The live map of biz id to trade context. */
    public Map<Integer, MspTradeContext> getContextMap() {
        return mContextMap;
    }

    public MspTradeContext getTradeContext(int bizId) {
        return mContextMap.get(bizId);
    }

    /** The business whose statistics were made last (the one on show). */
    public int getCurrentBizId() {
        return com.alipay.android.msp.framework.statistics.StatisticManager.getCurrentBizId();
    }

    /** The business of the biz id, null when it is not running. */
    public MspContext getContextByBizId(int bizId) {
        return getTradeContext(bizId);
    }

    /** Same as {@link #getContextByBizId}. */
    public MspContext getMspContextByBizId(int bizId) {
        return getContextByBizId(bizId);
    }

    public MspTradeContext getTradeContextById(int bizId) {
        return mContextMap.get(bizId);
    }

    /** The trade of the biz id, null when it is not running. */
    public MspTradeContext getTradeContextByBizId(int bizId) {
        return mContextMap.get(bizId);
    }

    /** The biz id given to the order of this hash, or 0 when none was. */
    public int getContextIdByHash(int orderHash) {
        Integer id = mIdsByHash.get(orderHash);
        return id == null ? 0 : id;
    }

    /** Keeps a trade context that the engine opened, under its biz id. */
    public void addTradeContext(MspTradeContext context) {
        mContextMap.put(context.getBizId(), context);
    }

    void removeContext(int bizId) {
        mContextMap.remove(bizId);
        mIdsByHash.values().remove(bizId);
    }
}
