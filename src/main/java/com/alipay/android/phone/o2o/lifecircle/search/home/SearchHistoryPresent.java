/*
 * Keeps at most ten recent search words, newest first, in an in-memory list that is written to a
 * disk cache under the cache class's name. initHistoryFromCache loads that list and returns the
 * live object, which MvpSearchDelegate keeps. Later saves and clears therefore reach the delegate
 * without another load.
 */
package com.alipay.android.phone.o2o.lifecircle.search.home;

import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresent {

    private static final String historyCacheKey = SearchHistoryCache.class.getName();

    private SearchHistoryCache cache;

    /**
     * Creates the cache lazily with an empty list, so later methods can use cache.history without
     * null checks.
     */
    private void ensureCache() {
        if (cache == null) {
            cache = new SearchHistoryCache();
            cache.history = new ArrayList<SuggestInfo>();
        }
    }

    /**
     * 添加新的搜索词到历史记录中
     *
     */
    public void checkAndSaveHistory(SuggestInfo searchInfo) {
        // A repeated word moves to the top: saving b to [a, b, c] gives [b, a, c]. An eleventh
        // distinct word drops the oldest. The break is required, because removing from a list
        // inside for-each would throw on the next iteration.
        ensureCache();

        //移除已经搜索过的相同关键词
        for (SuggestInfo c : cache.history) {
            if (TextUtils.equals(c.word, searchInfo.word)) {
                cache.history.remove(c);
                break;
            }
        }
        //放在集合顶部
        cache.history.add(0, searchInfo);
        //只保留10个历史记录
        if (cache.history.size() > 10) {
            cache.history.remove(cache.history.size() - 1);
        }

        // The whole cache is written again, asynchronously, on every save.
        DiskCacheHelper.asyncWriteToDisk(cache, historyCacheKey);
    }

    /**
     * 清楚所有的历史记录
     */
    public void clearHistory() {
        if (cache != null && cache.history != null) {
            // Clears the list in place, so the list held by the delegate empties as well.
            cache.history.clear();
            DiskCacheHelper.asyncWriteToDisk(cache, historyCacheKey);
        }
    }

    public List<SuggestInfo> initHistoryFromCache() {
        SearchHistoryCache searchHistoryCache = DiskCacheHelper.readFromCache(SearchHistoryCache.class, historyCacheKey);
        // A missing or empty cached list does not replace the current in-memory cache; that cache
        // is only created when it is still null.
        if (searchHistoryCache == null || searchHistoryCache.history == null || searchHistoryCache.history.isEmpty()) {
            ensureCache();
        } else {
            cache = searchHistoryCache;
        }

        return cache.history;
    }
}
