/*
 * Searches every local index table listed for the chat-group key as a background task, merges the
 * hits, sorts them with the controller's chatGroupCache sorter and passes a paged result to
 * controller.fillResults. All shared state comes from the controller given to the constructor.
 * Each path, including a failure, ends in fillResults for the same key and request, so the
 * controller always gets an answer for this category.
 */
package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.ArrayList;
import java.util.List;

final class ChatGroupSearchTask extends AbstractBgTask {
    final GlobalSearchController controller;
    final String key;
    final SearchRequest2 request;

    ChatGroupSearchTask(GlobalSearchController controller2, String str, SearchRequest2 searchRequest2) {
        super();
        this.controller = controller2;
        this.key = str;
        this.request = searchRequest2;
    }

    @Override
    protected final void execute() {
        List<SqliteTableModel> nicknameTables = this.controller.getLocalSearchService().getTableList(this.key);
        // No tables means nothing to search, so null is reported at once and no search time is
        // recorded.
        if (nicknameTables == null || nicknameTables.isEmpty()) {
            this.controller.fillResults(null, this.key, this.request);
            return;
        }
        long start = System.currentTimeMillis();
        List<IndexResult> results = new ArrayList<>();
        for (SqliteTableModel table : nicknameTables) {
            // Each table is searched with the request's keyword, not with the category key; a null
            // list from a table is skipped.
            List<IndexResult> origin = this.controller.getLocalSearchService().doSearchWithSort(table.getIndexName(), this.request.getKeyword(), 0, Integer.MAX_VALUE);
            if (origin != null) {
                results.addAll(origin);
            }
        }
        this.controller.chatGroupCache.sortResults(results);
        long end = System.currentTimeMillis();
        // The recorded time covers the table searches and the sort, but not the table lookup.
        this.controller.recordSearchTime(this.key, end - start);
        this.controller.fillResults(PageSearcher.searchIndexResults(results, this.key, this.request.getKeyword(), 7, false), this.key, this.request);
    }

    @Override
    protected final void onFailure(Exception e) {
        this.controller.fillResults(null, this.key, this.request);
    }
}
