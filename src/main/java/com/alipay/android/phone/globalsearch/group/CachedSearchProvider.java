/*
 * Adds a record of whether the last append brought any results, and uses it with the result
 * handler's cache to answer hasRecentData. Data from onDataReady is cast to a list of
 * GlobalSearchModel and goes through appendResults, which updates the flag before delegating.
 */
package com.alipay.android.phone.globalsearch.group;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;

import java.util.List;

public class CachedSearchProvider extends GroupSearchProvider {
    private boolean hasResults;

    public CachedSearchProvider(SearchCategory searchCategory, int flags) {
        super(searchCategory, flags);
    }

    @Override
    public final void onDataReady(Object data, SearchRequest2 request, int pageIndex, long time) {
        appendResults((List<GlobalSearchModel>) data, request, pageIndex, time);
    }

    /**
     * Returns true only if the last append was non-empty and the handler still holds a non-empty
     * list under cacheKey. Subclasses call this first and do their own processing only when it
     * returns false.
     */
    public boolean hasRecentData(String keyword, List<GlobalSearchModel> items, SearchRequest2 request, int pageIndex, long time) {
        if (this.hasResults) {
            List<GlobalSearchModel> prevData = this.resultHandler.getResults(this.searchType.cacheKey);
            if (prevData != null && prevData.size() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void clearResults() {
        super.clearResults();
        this.hasResults = false;
    }

    @Override
    public final void appendResults(List<GlobalSearchModel> items, SearchRequest2 request, int pageIndex, long time) {
        // A null or empty batch resets the flag, so earlier results no longer count.
        if (items != null && items.size() > 0) {
            this.hasResults = true;
        } else {
            this.hasResults = false;
        }
        super.appendResults(items, request, pageIndex, time);
    }
}
