/*
 * Base for searchers that page through results. setup creates the local searcher, the page
 * searcher and the category provider. loadPage computes the next index window on an IO thread and
 * passes it to the subclass's fetchPage. appendResults merges the provider's rows into the UI list
 * and hands it to the observer.
 */
package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.SearchProvider;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.LocalSearcher;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedProvider extends Searcher {
    protected int pageIndex = 0;
    protected PageSearcher handler;
    protected SearchProvider cache;

    protected List<IndexResult> results = new ArrayList<>();

    @Override
    protected void setup(String keyword, SearchCategory category) {
        this.cache = new LocalSearcher();
        this.handler = new PageSearcher();
        this.provider = SearchKeywordNormalizer.createProvider(category, 4);
    }

    public PagedProvider(final String groupId, final ResultObserver listener) {
        super(groupId, listener);
    }

    /**
     * Passes uiModels.isEmpty() to provider.search as its flag. When earlier rows exist, the last
     * of them gets a footer divider before the new rows are added. With headers disabled, a
     * leading header item keeps its place but loses its title.
     */
    @Override
    protected void appendResults(List<GlobalSearchModel> uiModels, SearchRequest2 source, boolean onlyRefresh) {
        List<GlobalSearchModel> searchResults = this.provider.search(this.scene, uiModels.isEmpty());
        if (!uiModels.isEmpty()) {
            uiModels.get(uiModels.size() - 1).showFooterDivider = true;
        }
        uiModels.addAll(searchResults);

        if (!this.headerEnabled && uiModels.size() > 0 && SearchItemFactory.isHeaderItem(uiModels.get(0))) {
            final SearchItemModel model = (SearchItemModel) uiModels.get(0);
            model.title = null;
        }
        this.resultListener.onResultsReady(uiModels, source, onlyRefresh, null);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (this.results != null) {
            this.results.clear();
        }
        if (this.cache != null) {
            this.cache.dispose();
        }
    }

    /**
     * Each call advances pageIndex before computing the window. With pageSize 10, the first call
     * fetches from 10 to 20 and the second from 20 to 30. The request gets a fresh trace id for
     * each page. On an exception, fillResults receives null for the scene.
     */
    @Override
    public void loadPage(final SearchRequest2 request) {
        ThreadHandler.getInstance().addIoTask(new AbstractBgTask() {
            @Override
            protected void execute() {
                if (PagedProvider.this.provider != null) {
                    PagedProvider.this.searchStartTime = System.currentTimeMillis();
                    PagedProvider.this.provider.reset();
                    request.clientId = GlobalSearchUtils.resetTraceId();
                    PagedProvider.this.pageIndex++;
                    int index = PagedProvider.this.pageIndex * PagedProvider.this.pageSize;
                    PagedProvider.this.fetchPage(request, index, index + PagedProvider.this.pageSize);
                }
            }

            @Override
            protected void onError(Exception e) {
                PagedProvider.this.fillResults(null, PagedProvider.this.scene, request);
            }
        });
        // Runs on the caller's thread right after the task is queued, not after the page has
        // loaded.
        super.loadPage(request);
    }

    @Override
    public boolean hasMore() {
        return this.provider != null && this.hasNextPage;
    }

    /**
     * Receives the window computed in loadPage. loadPage ignores the boolean result.
     */
    protected abstract boolean fetchPage(SearchRequest2 key, int startIndex, int endIndex);
}
