package com.alipay.android.phone.globalsearch.search;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.List;

/**
 * Searches the chat messages (the local chat message tables) page by page: the first page by
 * search, the next ones by loadMore; totalCount is how many messages match in all.
 */
public final class ChatMessageSearcher extends PagedProvider {
    /** The search's source, as its logs name it (the group searched). */
    public final String searchSource;
    public int totalCount;

    public ChatMessageSearcher(SearchArgs args, ResultObserver listener) {
        super(args.groupId, listener);
        this.searchSource = args.groupId;
    }

    public void search(SearchRequest2 request) {
        startSearch(request);
    }

    public void loadMore(SearchRequest2 request) {
        loadPage(request);
    }

    @Override
    protected boolean doSearch(final SearchRequest2 request) {
        super.doSearch(request);
        this.pageIndex = 0;
        ThreadHandler.getInstance().addIoTask(new AbstractBgTask() {
            @Override
            protected void execute() {
                logEvent(scene);
                String key = SearchCategory.ChatMessage.getKey();
                LocalSearchService service = getLocalSearchService();
                results.clear();
                totalCount = 0;
                List<SqliteTableModel> tables = service == null ? null : service.getTableList(key);
                if (tables != null) {
                    for (SqliteTableModel table : tables) {
                        List<IndexResult> found = service.doSearchWithSort(table.getIndexName(), request.getKeyword(), 0, 50000);
                        if (found != null) {
                            results.addAll(found);
                        }
                    }
                }
                for (IndexResult result : results) {
                    totalCount += result.getTotalSize();
                }
                hasMore = totalCount > pageSize;
                fillResults(PageSearcher.searchIndexResults(results, key, request.getKeyword(), pageSize, false), key, request);
            }

            @Override
            protected void onError(Exception e) {
                hasMore = false;
                appendResults(new java.util.ArrayList<GlobalSearchModel>(), request, false);
            }
        });
        return true;
    }

    @Override
    protected boolean fetchPage(SearchRequest2 request, int startIndex, int endIndex) {
        if (results.isEmpty()) {
            hasMore = false;
            return true;
        }
        String key = SearchCategory.ChatMessage.getKey();
        for (IndexResult result : results) {
            result.recountPage(startIndex, endIndex - startIndex);
        }
        fillResults(PageSearcher.searchIndexResults(results, key, request.getKeyword(), 0, false), key, request);
        hasMore = endIndex < totalCount;
        return false;
    }

    @Override
    public boolean hasMore() {
        return this.hasMore;
    }
}
