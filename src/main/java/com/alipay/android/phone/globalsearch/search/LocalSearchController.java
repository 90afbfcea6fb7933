/*
 * Serves the single-category search page for one scene. doSearch queues a background task that
 * picks the work by the scene's category. App results come from the cache and turn off hasMore.
 * Chat-group results are gathered from every index table, sorted and paged. Any other category
 * returns without reporting. Paging is off: fetchPage and hasNextPage both return false.
 */
package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.businesscommon.sort.AbstractResultSorter;
import com.alipay.android.phone.businesscommon.sort.NoOpResultSorter;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.ArrayList;
import java.util.List;

public final class LocalSearchController extends PagedProvider {
    /**
     * Replaced with a new sorter on every startSearch, so no sort state carries over between
     * searches.
     */
    private AbstractResultSorter resultCache;

    public LocalSearchController(String scene, ResultObserver resultObserver) {
        super(scene, resultObserver);
    }

    @Override
    protected final void startSearch(String keyword, SearchCategory request) {
        super.startSearch(keyword, request);
        this.resultCache = new NoOpResultSorter();
    }

    @Override
    protected final boolean fetchPage(SearchRequest2 request, int pageIndex, int pageSize) {
        return false;
    }

    @Override
    protected final boolean doSearch(final SearchRequest2 request) {
        super.doSearch(request);
        ThreadHandler.getInstance().addIoTask(new AbstractBgTask() {
            @Override
            protected final void execute() {
                LocalSearchController.this.logEvent(LocalSearchController.this.scene);
                SearchCategory category = SearchCategory.fromKey(LocalSearchController.this.scene);
                switch (category) {
                    case App:
                        // App search is answered in one go, so more pages are never offered.
                        LocalSearchController.this.fillResults(LocalSearchController.this.cache.search(category, request.getKeyword()), category.getKey(), request);
                        LocalSearchController.this.hasMore = false;
                        return;
                    case ChatGroup:
                        String scene = SearchCategory.ChatGroup.getKey();
                        List<SqliteTableModel> tableList = LocalSearchController.this.getLocalSearchService().getTableList(scene);
                        // The shared results list is cleared before the table searches, so hits
                        // from a prior search are not mixed in.
                        LocalSearchController.this.results.clear();
                        // A null table list leaves results cleared but reports nothing for this
                        // request.
                        if (tableList != null) {
                            for (SqliteTableModel model : tableList) {
                                // Passes 0 and 50000 where the global tasks pass 0 and
                                // Integer.MAX_VALUE; null lists are skipped.
                                List<IndexResult> origin = LocalSearchController.this.getLocalSearchService().doSearchWithSort(model.getIndexName(), request.getKeyword(), 0, 50000);
                                if (origin != null) {
                                    LocalSearchController.this.results.addAll(origin);
                                }
                            }
                            LocalSearchController.this.resultCache.sortResults(LocalSearchController.this.results);
                            // The size passed is ten pages' worth, for example 200 when pageSize
                            // is 20.
                            LocalSearchController.this.fillResults(PageSearcher.searchIndexResults(LocalSearchController.this.results, scene, request.getKeyword(), LocalSearchController.this.pageSize * 10, false), scene, request);
                        }
                        return;
                    default:
                        return;
                }
            }

            @Override
            protected final void onFailure(Exception e) {
                // A failed search still reports back, with empty results and false.
                LocalSearchController.this.appendResults(new ArrayList<>(), request, false);
            }
        });
        return true;
    }

    @Override
    public final boolean hasNextPage() {
        return false;
    }
}
