/*
 * Holds one cache of KLineDataManager objects for a single stock code, keyed by a period string.
 * Asking for another code replaces the whole instance and drops its map.
 * updateDataManagerFromCache merges fresh data with the cached lines, so cached lines that are
 * longer or end later survive a refresh.
 */
package com.belrovia.wealth.financechart.model.biz.kline;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KLineDataCacheManager {
    public String stockCode;
    private static KLineDataCacheManager mCacheManager = null;
    private Map<String, KLineDataManager> mKLineDataMap = new HashMap<String, KLineDataManager>();

    private KLineDataCacheManager(String stockCode) {
        this.stockCode = stockCode;
    }

    public static void clearInstance() {
        if (mCacheManager != null) {
            mCacheManager = null;
        }
    }

    public static KLineDataCacheManager getInstance(String stockCode) {
        if (TextUtils.isEmpty(stockCode)) {
            // An empty code falls back to a fixed default code; empty period keys fall back to DAY
            // the same way.
            stockCode = "BABA.N";
        }
        if (mCacheManager == null || !stockCode.equals(mCacheManager.stockCode)) {
            mCacheManager = new KLineDataCacheManager(stockCode);
        }
        return mCacheManager;
    }

    public KLineDataManager getDataManager(String key) {
        if (TextUtils.isEmpty(key)) {
            key = "DAY";
        }
        // Check and create happen under the map lock, so concurrent callers of these methods
        // create at most one manager per key.
        synchronized (mKLineDataMap) {
            if (!mKLineDataMap.containsKey(key)) {
                mKLineDataMap.put(key, new KLineDataManager());
            }
        }
        return mKLineDataMap.get(key);
    }

    public KLineDataManager updateDataManagerFromCache(String key, KLineDataManager dataManager) {
        if (dataManager == null) {
            return getDataManager(key);
        }
        if (TextUtils.isEmpty(key)) {
            key = "DAY";
        }
        synchronized (mKLineDataMap) {
            if (mKLineDataMap.containsKey(key)) {
                KLineDataManager tmpKLineDataManager = mKLineDataMap.get(key);
                for (String s : tmpKLineDataManager.mKLineMap.keySet()) {
                    KLineModel tmpKLineModel = tmpKLineDataManager.mKLineMap.get(s);
                    // keep the cached line when the new data lacks it, is shorter, or ends earlier
                    if (!dataManager.mKLineMap.containsKey(s) || (tmpKLineModel.pointList.size() > dataManager.mKLineMap.get(s).pointList.size() || (tmpKLineModel.pointList.size() > 0 && KLineDataManager.getDayFromKlineData(tmpKLineModel.pointList.get(tmpKLineModel.pointList.size() - 1).date) > KLineDataManager.getDayFromKlineData(dataManager.mKLineMap.get(s).pointList.get(dataManager.mKLineMap.get(s).pointList.size() - 1).date)))) {
                        // The cached line wins when the new manager lacks the key, holds fewer
                        // points (120 cached against 100 new), or ends on a later day; otherwise
                        // the new line stays.
                        dataManager.mKLineMap.put(s, tmpKLineModel);
                    }
                }
                mKLineDataMap.remove(key);
            }
            // The merged manager replaces the cached entry, so later getDataManager calls return
            // it.
            mKLineDataMap.put(key, dataManager);
        }
        return getDataManager(key);
    }
}
