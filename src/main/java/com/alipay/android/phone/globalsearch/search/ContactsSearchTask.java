/*
 * Searches the local contacts tables as a background task and reports the merged hits through
 * controller.fillResults. Unlike the chat-group task, it starts the clock before the table lookup
 * and applies no sorter. When no tables exist it still records a time and reports an empty list
 * instead of null; only onFailure reports null.
 */
package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.ArrayList;
import java.util.List;

final class ContactsSearchTask extends AbstractBgTask {
    final GlobalSearchController controller;
    final String key;
    final SearchRequest2 request;

    ContactsSearchTask(GlobalSearchController controller2, String str, SearchRequest2 searchRequest2) {
        super();
        this.controller = controller2;
        this.key = str;
        this.request = searchRequest2;
    }

    @Override
    protected final void execute() {
        long start = System.currentTimeMillis();
        List<IndexResult> results = new ArrayList<>();
        List<SqliteTableModel> nicknameTables = this.controller.getLocalSearchService().getTableList(this.key);
        // A null or empty table list skips the loop and leaves results empty, but the steps below
        // still run.
        if (nicknameTables != null && nicknameTables.size() > 0) {
            for (SqliteTableModel table : nicknameTables) {
                List<IndexResult> origin = this.controller.getLocalSearchService().doSearchWithSort(table.getIndexName(), this.request.getKeyword(), 0, Integer.MAX_VALUE);
                if (origin != null) {
                    results.addAll(origin);
                }
            }
        }
        long end = System.currentTimeMillis();
        this.controller.recordSearchTime(this.key, end - start);
        // The hits are passed in table order, because no sorter is applied here.
        this.controller.fillResults(PageSearcher.searchIndexResults(results, this.key, this.request.getKeyword(), 7, false), this.key, this.request);
    }

    @Override
    protected final void onFailure(Exception e) {
        this.controller.fillResults(null, this.key, this.request);
    }
}
