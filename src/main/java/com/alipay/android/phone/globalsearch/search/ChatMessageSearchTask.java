/*
 * Runs the chat-message search on one category index as a background task. It searches the index
 * with the request keyword, sorts the hits with the controller's contactsCache sorter and keeps at
 * most seven. It then logs and records the elapsed time and passes the result to
 * controller.fillResults. A failure reports null for the same key and request.
 */
package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;

import java.util.List;

final class ChatMessageSearchTask extends AbstractBgTask {
    final SearchCategory category;
    final GlobalSearchController controller;
    final String key;
    final SearchRequest2 request;

    ChatMessageSearchTask(GlobalSearchController controller2, SearchCategory searchCategory, SearchRequest2 searchRequest2, String str) {
        super();
        this.controller = controller2;
        this.category = searchCategory;
        this.request = searchRequest2;
        this.key = str;
    }

    @Override
    protected final void execute() {
        String tableName = this.category.getIndexName();
        long start = System.currentTimeMillis();
        List<IndexResult> origin = this.controller.getLocalSearchService().doSearchWithSort(tableName, this.request.getKeyword(), 0, Integer.MAX_VALUE);
        this.controller.contactsCache.sortResults(origin);
        // Only the first seven hits are shown
        List<IndexResult> result = origin;
        if (result != null && result.size() > 7) {
            // subList is a view backed by origin, so for 10 hits the result is indices 0 to 6 of
            // the same list, and origin must not be changed structurally while the result is used.
            result = origin.subList(0, 7);
        }
        long end = System.currentTimeMillis();
        // The cost is logged under the index name and recorded under the task key; both values
        // cover the search, sort and trim.
        SearchLog.logSearchCost(end - start, tableName);
        this.controller.recordSearchTime(this.key, end - start);
        this.controller.fillResults(PageSearcher.searchIndexResults(result, this.key, this.request.getKeyword(), 0, true), this.key, this.request);
    }

    @Override
    protected final void onFailure(Exception e) {
        this.controller.fillResults(null, this.key, this.request);
    }
}
