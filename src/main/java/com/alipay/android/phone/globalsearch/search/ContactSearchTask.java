/*
 * Searches contacts for a keyword, with transfer entries placed first, and pages through the local
 * index hits. doSearch resets paging and, on an IO task, builds a single list. Cached transfer
 * matches come first, then a Contacts header and contacts from every contact index table, minus
 * any contact whose bizId already appeared as a transfer. The list is handed to fillResults under
 * the scene key. The raw IndexResult lists stay in results, so fetchPage can read later pages from
 * the first of them and move on when it runs out. appendResults prepares a page for display: it
 * adds footers from provider, drops a doubled leading header and optionally puts a transfer-remark
 * row at the top before notifying resultListener.
 */
package com.alipay.android.phone.globalsearch.search;

import android.text.TextUtils;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.mobilesearch.LocalSearchService;
import com.alipay.android.phone.mobilesearch.model.SqliteTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 按分组contact搜索
 */
public final class ContactSearchTask extends PagedProvider {

    public ContactSearchTask(String scene, ResultObserver listener) {
        super(scene, listener);
    }

    @Override
    public final void resetLog() {
        super.resetLog();
    }

    @Override
    protected final void startSearch(String taskKey, SearchCategory category) {
        // After the base start it also loads the Contacts category.
        super.startSearch(taskKey, category);
        loadCategory(SearchCategory.Contacts);
    }

    private List<GlobalSearchModel> convertLocalResults(List<GlobalSearchModel> localResults, SearchRequest2 originRequest){
        // The first table for the scene that has a convert listener decides the conversion; later
        // listeners are ignored. The result is null when no table list or no listener exists.
        LocalSearchService ls = getLocalSearchService();
        List<SqliteTableModel> tabList = ls.getTableList(scene);
        if (tabList != null) {
            for (SqliteTableModel tabModel : tabList) {
                if (tabModel.getConvertListener() != null) {
                    return tabModel.getConvertListener().convertData(localResults, originRequest.getKeyword());
                }
            }
        }
        return null;
    }

    @Override
    protected final void appendResults(List<GlobalSearchModel> resultSet, SearchRequest2 originRequest, boolean hasMore) {
        // A null page, as sent from onException, becomes an empty list, so footers and the remark
        // row still show.
        if (resultSet == null) {
            resultSet = new ArrayList<>();
        }
        List<GlobalSearchModel> footers = provider.search(scene, resultSet.isEmpty());
        // The last real result gets the divider before the footers are appended, so the divider
        // separates results from footers.
        if (!resultSet.isEmpty()) {
            resultSet.get(resultSet.size() - 1).showFooterDivider = true;
        }

        resultSet.addAll(footers);

        // For a list such as [header A, header B, item], the first header has nothing under it and
        // is removed. A list that is exactly two headers is kept, because the size must exceed 2.
        if (resultSet.size() > 2 && SearchItemFactory.isHeaderItem(resultSet.get(0))
                && SearchItemFactory.isHeaderItem(resultSet.get(1))) {
            resultSet.remove(0);
        }

        String transferRemarkText = SearchConfig2.getTransferRemarkText();
        String transferRemarkSchema = SearchConfig2.getTransferRemarkSchema();
        // The row appears only when both text and schema are configured. The text is a format
        // string whose %s receives the keyword in a blue font tag; for keyword "Li" the schema
        // gets "&keyword=Li" appended.
        if (!TextUtils.isEmpty(transferRemarkText) && !TextUtils.isEmpty(transferRemarkSchema)) {
            transferRemarkText = String.format(transferRemarkText, String.format("<font color=\"#108EE9\">%s</font>", originRequest.getKeyword()));
            transferRemarkSchema += String.format("&keyword=%s", originRequest.getKeyword());
            GlobalSearchModel transferRemarkModel = SearchItemFactory.createSearchItem(
                    originRequest.scene,
                    null,
                    transferRemarkText,
                    transferRemarkSchema);
            transferRemarkModel.templateId = CellType.AboutSearch.primaryKey;
            transferRemarkModel.showTitle = true;
            transferRemarkModel.showFooterDivider = false; // 分隔线
            transferRemarkModel.group = "transfer_remark";
            transferRemarkModel.groupId = transferRemarkModel.group;
            transferRemarkModel.groupIdForLog = transferRemarkModel.group;
            // It is inserted at index 0 after the header cleanup, so it always leads the list.
            resultSet.add(0, transferRemarkModel);
        }

        this.resultListener.onResultsReady(resultSet, originRequest, hasMore, null);
    }

    /**
     * 转账，联系人匹配
     */
    @Override
    protected final boolean doSearch(final SearchRequest2 originRequest) {
        super.doSearch(originRequest);
        // Paging restarts from the first page for each new keyword.
        this.pageIndex = 0;
        // The work runs as an IO task, and doSearch returns true at once; results arrive through
        // fillResults.
        ThreadHandler.getInstance().addIoTask(new AbstractBgTask() {
            @Override
            protected final void execute() {
                logEvent(scene);
                List<GlobalSearchModel> matchList = new ArrayList<>();
                // Collects transfer bizIds so that contacts duplicating a transfer are dropped.
                Set<String> tempFilter = new HashSet<>();

                // 1. 转账
                addTransferResults(originRequest, matchList, tempFilter);
                // 2. 联系人
                addContactResults(originRequest, matchList, tempFilter);
                // The scene is used as the category key; the list is ignored if the keyword
                // changed meanwhile.
                fillResults(matchList, scene, originRequest);
            }

            @Override
            protected final void onException(Exception ex) {
                // On failure an empty page is published with no further pages.
                appendResults(null, originRequest, false);
            }
        });
        return true;
    }

    @Override
    protected final boolean fetchPage(SearchRequest2 originRequest, int nextPage, int pageSize) {
        boolean remoteFinished = true;
        logEvent(scene);
        String key = SearchCategory.Contacts.getKey();
        if (!results.isEmpty()) {
            IndexResult result = results.get(0);
            result.recountPage(nextPage, pageSize);
            List<GlobalSearchModel> localResults = PageSearcher.searchIndexResults(results, key, originRequest.getKeyword(), 0, false);
            localResults = convertLocalResults(localResults, originRequest);
            fillResults(localResults, scene, originRequest);
            hasMore = result.getTotalSize() > pageSize;
            // When the first index is used up but others remain, it is dropped and hasMore is
            // forced true. For example, with pageSize 20 and results [A(total 5), B(total 30)], A
            // is removed and the next fetch reads B.
            if (!hasMore && results.size() > 1) {
                results.remove(0);
                hasMore = true;
            }
            remoteFinished = false;
        }
        return remoteFinished;
    }

    private void addTransferResults(SearchRequest2 originRequest, List<GlobalSearchModel> matchList, Set<String> tempFilter) {
        // Cached transfer matches are added in cache order; each bizId, even a null one, goes into
        // the filter.
        List<GlobalSearchModel> transfers = cache.search(SearchCategory.Transfer, originRequest.getKeyword());
        for (GlobalSearchModel m : transfers) {
            matchList.add(m);
            tempFilter.add(m.bizId);
        }
    }

    private void addContactResults(SearchRequest2 originRequest, List<GlobalSearchModel> matchList, Set<String> tempFilter) {
        List<GlobalSearchModel> contactList = new ArrayList<>();
        String key = SearchCategory.Contacts.getKey();
        List<SqliteTableModel> tabList = getLocalSearchService().getTableList(key);
        // Cleared before refilling, so fetchPage never reads indexes from a previous keyword.
        results.clear();
        if (tabList != null) {
            for (SqliteTableModel tabModel : tabList) {
                // Every contact table is searched from offset 0 with a limit of 50000, and all
                // hits are pooled into results.
                List<IndexResult> resultList = getLocalSearchService().doSearchWithSort(tabModel.getIndexName(),
                        originRequest.getKeyword(), 0, 50000);
                if (resultList != null) {
                    results.addAll(resultList);
                }
            }

            // The first page is limited to pageSize models.
            List<GlobalSearchModel> localResults = PageSearcher.searchIndexResults(results, key, originRequest.getKeyword(), pageSize, false);
            localResults = convertLocalResults(localResults, originRequest);
            if(localResults != null) {
                contactList.addAll(localResults);
            }
        }

        // Totals are summed over all indexes, so hasMore is true when the combined matches exceed
        // one page: 15 + 10 = 25 > 20. With no tables the sum is 0, and hasMore is false.
        int sumTotal = 0;
        if (results != null && results.size() > 0) {
            for (IndexResult result : results) {
                sumTotal += result.getTotalSize();
            }
        }

        hasMore = sumTotal > pageSize;

        // The loop walks backwards so that remove(idx) never shifts an element not yet visited;
        // contacts with an empty bizId are always kept.
        for (int idx = contactList.size() - 1; idx >= 0; idx--) {
            GlobalSearchModel m = contactList.get(idx);
            if (!TextUtils.isEmpty(m.bizId) && tempFilter.contains(m.bizId)) {
                contactList.remove(idx);
            }
        }

        // The Contacts header is added only when at least one contact survives the filter.
        if (contactList.size() > 0) {
            matchList.add(SearchItemFactory.createHeader(SearchCategory.Contacts.getKey()));
            matchList.addAll(contactList);
        }
    }

}
