/*
 * Keeps in-memory caches keyed by stock code, shared through a lazily created singleton. One holds
 * StockTrendResponse values behind get and put, the other IntradaysResultPB values behind get5 and
 * put5. Nothing here removes entries, so they last as long as the instance.
 */
package com.belrovia.wealth.stockcommon.manager;

import android.text.TextUtils;

import com.alipay.mfinquotationprod.biz.service.gw.quotation.result.IntradaysResultPB;
import com.alipay.wealthbffweb.stock.stockTrends.StockTrendResponse;

import java.util.HashMap;
import java.util.Map;

public class TimeSharingCacheManager {

    private Map<String, StockTrendResponse> mCacheMap = new HashMap<>();
    private Map<String, IntradaysResultPB> mCacheFiveDaysMap = new HashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance.
     */
    private static class StaticClassLazy {
        private static TimeSharingCacheManager single = new TimeSharingCacheManager();
    }

    private TimeSharingCacheManager() {

    }

    public static TimeSharingCacheManager getInstance() {
        return StaticClassLazy.single;
    }

    public StockTrendResponse get(String stockCode) {
        // An empty code, an absent code and a code stored with a null response all return null.
        return !TextUtils.isEmpty(stockCode) && mCacheMap.containsKey(stockCode) ? mCacheMap.get(stockCode) : null;
    }

    public IntradaysResultPB get5(String stockCode) {
        return !TextUtils.isEmpty(stockCode) && mCacheFiveDaysMap.containsKey(stockCode) ? mCacheFiveDaysMap.get(stockCode) : null;
    }

    public void put(String stockCode, StockTrendResponse response) {
        if (!TextUtils.isEmpty(stockCode)) {
            mCacheMap.put(stockCode, response);
        }
    }

    public void put5(String stockCode, IntradaysResultPB response) {
        if (!TextUtils.isEmpty(stockCode)) {
            mCacheFiveDaysMap.put(stockCode, response);
        }
    }
}
