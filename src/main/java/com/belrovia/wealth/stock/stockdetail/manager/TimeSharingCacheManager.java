/*
 * In-memory caches of trend and intraday responses keyed by stock code, both plain HashMaps with
 * no size limit or eviction. The single instance lives in TimeSharingCacheHolder, so it is created
 * the first time getInstance touches that class. Null or empty codes are ignored by the put
 * methods and make the get methods return null.
 */
package com.belrovia.wealth.stock.stockdetail.manager;

import android.text.TextUtils;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 分时图缓存（尽力而为，不涉及线程同步，理论上线程不安全）
 */

public class TimeSharingCacheManager {

    /**
     * 走势缓存
     */
    private Map<String, StockTrendResponse> trendCache;

    /**
     * 分时图缓存
     */
    private Map<String, IntradaysResultPB> intradaysCache;

    /**
     * Package-private entry point for the holder; the byte value is ignored.
     */
    TimeSharingCacheManager(byte ignored) {
        this();
    }

    private TimeSharingCacheManager() {
        trendCache = new HashMap<String, StockTrendResponse>();
        intradaysCache = new HashMap<String, IntradaysResultPB>();
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    public static TimeSharingCacheManager getInstance() {
        return TimeSharingCacheHolder.instance;
    }

    public final void putTrend(String stockCode, StockTrendResponse value) {
        if (!TextUtils.isEmpty(stockCode)) {
            // A null value can be stored, and getTrend then returns null just as for a missing
            // code.
            trendCache.put(stockCode, value);
        }
    }

    public final void putIntradays(String stockCode, IntradaysResultPB value) {
        if (!TextUtils.isEmpty(stockCode)) {
            intradaysCache.put(stockCode, value);
        }
    }

    /**
     * Returns null for an empty code, an absent code, or a stored null.
     */
    public final StockTrendResponse getTrend(String stockCode) {
        StockTrendResponse value = null;
        if (!TextUtils.isEmpty(stockCode) && trendCache.containsKey(stockCode)) {
            value = trendCache.get(stockCode);
        }
        return value;
    }

    /**
     * Same lookup rules as getTrend, applied to the intraday map.
     */
    public final IntradaysResultPB getIntradays(String stockCode) {
        IntradaysResultPB value = null;
        if (!TextUtils.isEmpty(stockCode) && intradaysCache.containsKey(stockCode)) {
            value = intradaysCache.get(stockCode);
        }
        return value;
    }
}
