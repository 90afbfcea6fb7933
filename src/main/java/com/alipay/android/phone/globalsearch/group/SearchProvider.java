/*
 * Contract for one search result group. It covers building title and footer items, reading
 * results, receiving data through onDataReady, and resetting or clearing cached results.
 * setResultHandler and attachListener have to be called before data arrives.
 */
package com.alipay.android.phone.globalsearch.group;

import com.alipay.android.phone.IDisposable;
import com.alipay.android.phone.globalsearch.SearchResultListener2;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchLogRecorder;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;

import java.util.List;

public interface SearchProvider<T> extends IDisposable {
    SearchParams getParams(String keyword); //获取本地的searchParams

    SearchItemModel buildSearchItem(SearchParams params); //构建末端的searchItem

    SearchItemModel buildSearchItem(String keyword, String cursor); //构建标题searchItem

    /**
     * Filter groups for this result group.
     */
    List<FilterGroupModel> getFilterGroups();

    /**
     * When loadMoreFlag is set, a title item is placed before the results.
     */
    List<GlobalSearchModel> search(String keyword, boolean loadMoreFlag);

    /**
     * Bit flags: 2 log, 4 more, 8 recent.
     */
    void setFlags(int flags);

    void setResultHandler(SearchLogRecorder resultHandler);

    void onDataReady(T rsp, SearchRequest2 request, int pageIndex, long time);

    void reset();

    void attachListener(String keyword, SearchResultListener2 listener);

    void clearResults();
}
