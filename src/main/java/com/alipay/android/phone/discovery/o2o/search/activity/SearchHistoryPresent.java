/*
 * Keeps the recent-search list in memory, newest first, capped at 10 entries with one entry per
 * word, and writes it to the disk cache asynchronously after every change. initHistoryFromCache
 * loads the stored list and needs to run before saving. Otherwise a fresh empty list is started
 * and written over the stored one.
 */
package com.alipay.android.phone.discovery.o2o.search.activity;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.o2o.search.model.SearchHistoryCache;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录本地存取管理
 *
 */
public class SearchHistoryPresent {
    private SearchHistoryCache historyCache;
    private static final String CACHE_KEY = SearchHistoryCache.class.getName() + "_His";

    private void ensureHistoryCache() {
        if (historyCache == null) {
            historyCache = new SearchHistoryCache();
            historyCache.history = new ArrayList<SuggestInfo>();
        }
    }

    public void checkAndSaveHistory(SuggestInfo info) {
        ensureHistoryCache();
        // A repeated word moves to the top rather than appearing twice; the loop breaks right
        // after the removal, so iteration stops once the list has changed.
        for (SuggestInfo existInfo : historyCache.history) {
            if (TextUtils.equals(existInfo.word, info.word)) {
                // Trigger hit, remove original one
                historyCache.history.remove(existInfo);
                break;
            }
        }
        // Add new history at the top of list
        historyCache.history.add(0, info);
        // Remove ending history item if out of limit
        if (historyCache.history.size() > 10) {
            // e.g. with 10 entries a new word makes 11, and the oldest, last entry is dropped.
            historyCache.history.remove(historyCache.history.size() - 1);
        }
        //写磁盘
        DiskCacheHelper.asyncWriteToDisk(historyCache, CACHE_KEY);
    }

    /**
     * Does nothing if no list was ever loaded or created.
     */
    public void clearHistory(){
        if(historyCache != null && historyCache.history != null){
            historyCache.history.clear();
            DiskCacheHelper.asyncWriteToDisk(historyCache, CACHE_KEY);
        }
    }

    /**
     * A missing or empty cache yields a fresh empty list; the returned list is the live one that
     * later saves and clears modify.
     */
    public List<SuggestInfo> initHistoryFromCache() {
        SearchHistoryCache cacheHistory = DiskCacheHelper.readFromCache(SearchHistoryCache.class, CACHE_KEY);
        if (cacheHistory == null || cacheHistory.history == null || cacheHistory.history.isEmpty()) {
            ensureHistoryCache();
        } else {
            historyCache = cacheHistory;
        }
        return historyCache.history;
    }

}
