/*
 * Default provider for one result group. appendResults tags each incoming item with group,
 * template and logging fields, and pushes the batch into the result handler's cache and to the
 * Recent group. When recent or logging is enabled, it also builds a display page: a title item, up
 * to pageSize minus one results, and an optional trailing "more" item. search reads the merged
 * cache back for display. pageSize is changed per category while items are tagged, and the shared
 * params hold the cursors for the "more" item.
 */
package com.alipay.android.phone.globalsearch.group;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.BraletroManager;
import com.alipay.android.phone.globalsearch.config.category.IndexNameResolver;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.config.report.SearchReporter;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchProvider extends AbstractSearchProvider<Object> {
    /**
     * Reset to zero by reset.
     */
    private int pageNum;
    SearchParams params;
    protected boolean showMore;

    private int pageSize;

    public GroupSearchProvider(SearchCategory searchCategory, int flags) {
        super(searchCategory, flags);
        // Default page size, overwritten per category in appendResults.
        this.pageSize = 3;
        this.pageNum = 0;
        this.showMore = false;
        // The same instance is returned by getParams for every keyword.
        this.params = new SearchParams();
    }

    @Override
    public final SearchParams getParams(String keyword) {
        return this.params;
    }

    @Override
    public SearchItemModel buildSearchItem(SearchParams params) {
        return SearchItemFactory.createGroupMoreItem(this.searchType.getGroupId());
    }

    @Override
    public SearchItemModel buildSearchItem(String keyword, String cursor) {
        return SearchItemFactory.createGroupTitleItem(keyword);
    }

    @Override
    public final List<GlobalSearchModel> search(String keyword, boolean loadMoreFlag) {
        List<GlobalSearchModel> outList = new ArrayList();
        List<GlobalSearchModel> searchResult = this.resultHandler.getMergedResults(this.searchType.cacheKey);
        // Returns an empty list when the cache holds nothing for this group.
        if (!(searchResult == null || searchResult.isEmpty())) {
            markFooterDividers(searchResult);
            // With loadMoreFlag, a title item is placed before the cached results.
            if (loadMoreFlag) {
                GlobalSearchModel localGlobalGroupSearchModel = buildSearchItem(keyword, null);
                localGlobalGroupSearchModel.position = outList.size() - 1;
                outList.add(localGlobalGroupSearchModel);
            }
            outList.addAll(searchResult);
        }
        return outList;
    }

    @Override
    public void onDataReady(Object rsp, SearchRequest2 requestParams, int pageIndex, long timeStamp) {
        appendResults((List<GlobalSearchModel>) rsp, requestParams, pageIndex, timeStamp);
    }

    public void appendResults(List<GlobalSearchModel> datasets, SearchRequest2 requestParams, int pageIndex, long timeStamp) {
        // The listener is set by attachListener. Without it the batch is dropped and the listener
        // is not notified.
        if (listener == null) {
            LogCatLog.e("search", "addNewData ,isMore Mode ,return");
        } else {
            this.resultHandler.registerGroup(this.searchType.getGroupId(), IndexNameResolver.getIndexName(this.searchType.getGroupId()));
            if (this.logEnabled) {
                SearchReporter.reportSearchResult(this.searchType.getGroupId(), !(datasets == null || datasets.isEmpty()));
            }
            // An empty or null batch clears this group's cached results.
            if (datasets == null || datasets.isEmpty()) {
                this.resultHandler.clearGroup(this.searchType.cacheKey);
            } else {
                this.params.cursor = IndexNameResolver.getIndexName(this.searchType.cacheKey);
                for (GlobalSearchModel dataItem : datasets) {
                    dataItem.groupIdForLog = this.searchType.getGroupId();
                    dataItem.price = requestParams.clientId;
                    dataItem.groupId = this.searchType.getGroupId();
                    dataItem.group = dataItem.groupId;
                    dataItem.groupIdForLog = dataItem.groupId;
                    dataItem.indexName = IndexNameResolver.getIndexName(this.searchType.getGroupId());
                    // Inside this switch, continue skips to the next item while break only leaves
                    // the switch. Here both end the current item's processing. The last category
                    // that matches sets pageSize, which is then used below.
                    switch (searchType) {
                        case ChatGroup:
                            dataItem.templateId = CellType.Friend.primaryKey;
                            this.pageSize = 2;
                            continue;
                        case Contacts:
                            dataItem.templateId = CellType.Friend.primaryKey;
                            this.pageSize = 3;
                            continue;
                        case ChatMessage:
                            this.pageSize = 1;
                            continue;
                        case PublicPlatForm:
                            dataItem.templateId = CellType.PublicPlatFormLocal.primaryKey;
                            dataItem.groupIdForLog = "publicplatformclient";
                            continue;
                        case App:
                            // First tries the dynamic template id.
                            dataItem.templateId = "WALLET-SEARCH@App";
                            // Falls back to the App cell type when the Braletro template is not
                            // ready.
                            if (!BraletroManager.getInstance().isReady(dataItem.templateId)) {
                                dataItem.templateId = CellType.App.primaryKey;
                                break;
                            } else {
                                continue;
                            }
                        default:
                            break;
                    }
                }
                // The Recent group receives the batch before it is added to this group's cache.
                forwardToRecentProvider(datasets, requestParams, pageIndex, timeStamp);
                this.resultHandler.addResults(this.searchType.cacheKey, datasets);
                // The display page is built only when the recent or log flag is set.
                if (this.recentEnabled || this.logEnabled) {
                    List<GlobalSearchModel> localList1 = this.resultHandler.getMergedResults(this.searchType.cacheKey);
                    if (localList1 != null && !localList1.isEmpty()) {
                        SearchItemModel localSearchItemModel = buildSearchItem(this.searchType.getGroupId(), null);
                        List<GlobalSearchModel> localList2 = new ArrayList();
                        // The first merged result becomes the title row. Removing it afterwards
                        // stops it from appearing twice.
                        localSearchItemModel.copyFrom(localList1.get(0));
                        localSearchItemModel.showTitle = true;
                        localList2.add(localSearchItemModel);
                        localList1.remove(0);
                        int pageSize = this.pageSize - 1; //标题占用一个位置
                        this.searchType.getGroupId();
                        SearchItemModel localGlobalSearchModelT3 = buildSearchItem(params);
                        // Example: Contacts has pageSize 3, so two results follow the title. An
                        // expandable category with 5 remaining results shows title, 2 results and
                        // the "more" item. For ChatMessage, pageSize 1 leaves room for the title
                        // only, plus the "more" item when it is truncated.
                        if ((!searchType.expandable) || localList1.size() <= pageSize) { //不能展开，则不截断，可以展开则截断
                            localList2.addAll(localList1);
                            markFooterDividers(localList2);
                            if (!this.showMore) {
                                // With null, appendModel only clears the last row's footer
                                // divider.
                                appendModel(localList2, null); //创建末端自定义
                            } else {
                                appendModel(localList2, localGlobalSearchModelT3);//创建末端自定义
                                // The "more" item's value and label become the next-page cursor
                                // and key.
                                params.nextCursor = localGlobalSearchModelT3.value;
                                params.nextKey = localGlobalSearchModelT3.label;
                            }
                        } else {
                            for (int i = 0; i < pageSize; i++) {
                                localList2.add(localList1.get(i));
                            }
                            markFooterDividers(localList2);
                            appendModel(localList2, localGlobalSearchModelT3);//创建末端自定义
                            params.nextCursor = localGlobalSearchModelT3.value;
                            params.nextKey = localGlobalSearchModelT3.label;
                        }
                        this.resultHandler.setDisplayResults(this.searchType.cacheKey, localList2);
                    }
                }
            }
            // Called for both empty and non-empty batches.
            this.listener.notifySearchWithFlag(requestParams, this.searchType.getGroupId(), false);
        }
    }

    @Override
    public void reset() {
        this.pageNum = 0;
        this.resultHandler.clearGroup(this.searchType.cacheKey);
    }

    @Override
    public void dispose() {
        super.dispose();
        this.params = null;
    }
}
