/*
 * Coordinates the search across all categories. doSearch resets state and queues three local
 * background tasks (contacts, chat groups, chat messages) plus one delayed network task. The local
 * tasks report back through fillResults and recordSearchTime, and network results go to the Server
 * provider. Providers notify searchCallback, which funnels into onSearchResult. That method
 * gathers each group's models into the shared results list, hands it to the ResultObserver and,
 * when the report is final, stamps prices and logs cost. onSearch fetches later pages with
 * firstPage false, so results accumulate instead of being cleared. sessionId ties timing and
 * provider data to one search.
 */
package com.alipay.android.phone.globalsearch.search;

import android.text.TextUtils;

import com.alibaba.android.babylon.index.SearchCleaner;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.sort.AbstractResultSorter;
import com.alipay.android.phone.businesscommon.sort.ChatResultSorter;
import com.alipay.android.phone.businesscommon.sort.NoOpResultSorter;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.SearchProvider;
import com.alipay.android.phone.globalsearch.SearchResultListener2;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.config.report.ActionSource;
import com.alipay.android.phone.globalsearch.config.report.SearchReporter;
import com.alipay.android.phone.globalsearch.group.RecentGroup;
import com.alipay.android.phone.globalsearch.group.ServerGroup;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.TimingTracker;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.LocalSearcher;
import com.alipay.android.phone.globalsearch.search2.PageSearcher;
import com.alipay.android.phone.globalsearch.search2.RemoteSearcher;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

import java.util.ArrayList;
import java.util.List;

public final class GlobalSearchController extends BaseSearchTask {
    /**
     * True until onSearch runs; while true, each onSearchResult call rebuilds results from
     * scratch.
     */
    private boolean firstPage = true;
    /**
     * Time the last network task started; used to compute how long the next one waits.
     */
    private long lastRequestTime;
    private SearchProvider ranker;
    /**
     * The one list handed to the observer and edited by data actions; it is cleared and refilled,
     * never replaced.
     */
    private List<GlobalSearchModel> results = new ArrayList<>();
    private RemoteSearcher searchIndex;
    private SearchResultListener2 searchCallback = new SearchResultListener2() {
        // The Server category is marked in SearchReporter before reporting, and reports always
        // count as final here.
        @Override
        public final void notifySearch(SearchRequest2 request, String scene) {
            SearchReporter.markCategory(SearchCategory.Server.getKey(), true);
            GlobalSearchController.this.onSearchResult(scene, request, true);
        }

        @Override
        public final void notifySearchWithFlag(SearchRequest2 request, String scene, boolean popNoResult) {
            GlobalSearchController.this.onSearchResult(scene, request, popNoResult);
        }
    };
    PageSearcher sorter;
    AbstractResultSorter contactsCache;
    AbstractResultSorter chatGroupCache;

    public GlobalSearchController(ResultObserver resultObserver) {
        super(SearchCategory.All.getKey());
        this.resultListener = resultObserver;
        this.searchIndex = new RemoteSearcher();
        this.ranker = new LocalSearcher();
        this.sorter = new PageSearcher();
        this.contactsCache = new ChatResultSorter();
        this.chatGroupCache = new NoOpResultSorter();
        // Every category except All gets a provider, registered by typeId and wired to
        // searchCallback under its key.
        SearchCategory[] values = SearchCategory.values();
        for (SearchCategory category : values) {
            if (category != SearchCategory.All) {
                com.alipay.android.phone.globalsearch.group.SearchProvider provider = SearchKeywordNormalizer.createProvider(category, 2);
                this.searchLog.putProvider(category.typeId, provider);
                provider.attachListener(category.getKey(), this.searchCallback);
            }
        }
    }

    /**
     * Synchronized because providers, background tasks and network callbacks can all call it.
     * missingResult marks a final report: the observer is told even when results are empty, and
     * prices and cost are then logged.
     */
    private synchronized void onSearchResult(String scene, SearchRequest2 request, boolean missingResult) {
        if (this.results != null && this.resultListener != null) {
            if (this.firstPage) {
                this.results.clear();
            }
            List<String> groups = new ArrayList<>();
            // The request's scene decides which groups appear and in what order.
            groups.addAll(ActionSource.getSceneGroups(request.scene));
            boolean reportResult = missingResult || SearchReporter.isActive();
            // Results are rebuilt and shown only when this category or the reporter as a whole is
            // active; a final report still runs finishWithPrice below even if nothing was shown.
            if (SearchReporter.isCategoryActive(scene) || SearchReporter.isActive()) {
                appendGroupModels(groups);
                // The related-search model from the Server provider travels beside the list
                // instead of inside it.
                GlobalSearchModel moreModel = ((ServerGroup) this.searchLog.getProvider(SearchCategory.Server.typeId)).relatedSearchModel;
                if (!this.results.isEmpty() || reportResult) {
                    this.resultListener.onResultsReady(this.results, request, reportResult, moreModel);
                }
            }
            if (reportResult) {
                finishWithPrice(request);
            }
        }
    }

    private void appendGroupModels(List<String> groups) {
        for (String group : groups) {
            // The related_search group is skipped while results are still empty, so it can only
            // follow models from groups earlier in the scene order.
            if (!TextUtils.equals(group, "related_search") || !this.results.isEmpty()) {
                List<GlobalSearchModel> items = this.searchLog.getGroupModels(group);
                if (items != null && !items.isEmpty()) {
                    this.results.addAll(items);
                }
            }
        }
    }

    private void scheduleNetTask(final SearchRequest2 request, final String scene, final int applyData) {
        // The wait is derived from the last request time and the request's visibility; the net
        // task below is queued with it.
        int delay = request.getRemainingDelay(this.lastRequestTime, request.visible);
        // The scene is the task key: the task already queued under it is removed before the new
        // one is added.
        ThreadHandler.getInstance().removeNetTask(scene);
        ThreadHandler.getInstance().addNetTask(scene, new AbstractBgTask() {
            @Override
            protected final void execute() {
                // The stamp is set when the task runs, not when it is queued, so the next delay
                // counts from here.
                GlobalSearchController.this.lastRequestTime = System.currentTimeMillis();
                // A request whose keyword is no longer current is dropped without searching.
                if (TextUtils.equals(GlobalSearchController.this.getCurrentKeyword(), request.getKeyword())) {
                    GlobalSearchController.this.recordSearchTime(SearchCategory.Server.getKey(), 0);
                    MSearchResultHybirdPB response = RemoteSearcher.search(applyData, scene, request);
                    // Codes 1002 and 1003 end the search through the callback, which reports with
                    // missingResult true.
                    if (response != null && (response.resultCode.intValue() == 1002 || response.resultCode.intValue() == 1003)) {
                        GlobalSearchController.this.searchCallback.notifySearch(request, SearchCategory.Server.getKey());
                    } else if (TextUtils.equals(request.getKeyword(), GlobalSearchController.this.getCurrentKeyword())) {
                        GlobalSearchController.this.searchLog.getProvider(SearchCategory.Server.typeId).onDataReady(response, request, 0, GlobalSearchController.this.sessionId);
                    }
                }
            }

            @Override
            protected final void onFailure(Exception e) {
                // Only an RPC error with no results shown is reported as a position to the
                // observer. Codes 1002 and 1003 pass on as the code, and any other code becomes 0.
                // Any other failure goes through the callback as a final report.
                if (GlobalSearchController.this.results.isEmpty() && e instanceof RpcException) {
                    RpcException rpcException = (RpcException) e;
                    if (rpcException.getCode() != 1002 && rpcException.getCode() != 1003) {
                        if (GlobalSearchController.this.resultListener != null) {
                            GlobalSearchController.this.resultListener.onResultPosition(request, 0);
                        }
                    } else if (GlobalSearchController.this.resultListener != null) {
                        GlobalSearchController.this.resultListener.onResultPosition(request, rpcException.getCode());
                    }
                } else {
                    GlobalSearchController.this.searchCallback.notifySearch(request, SearchCategory.Server.getKey());
                }
            }
        }, delay);
    }

    /**
     * Replaces the stored time for the scene and marks its start in this session's tracker. Any
     * failure is only logged, so timing can never abort a search task.
     */
    final void recordSearchTime(String scene, long time) {
        try {
            TimingTracker t = this.searchLog.getTimingTracker(this.sessionId);
            if (t.endTimes.containsKey(scene)) {
                t.endTimes.remove(scene);
            }
            t.endTimes.put(scene, time);
            this.searchLog.getTimingTracker(this.sessionId).markStart(scene);
        } catch (Throwable e) {
            LogCatLog.w("search log", e.getMessage());
        }
    }

    /**
     * Stamps each model with the request's clientId, then logs the session's search cost;
     * exceptions are logged and swallowed.
     */
    private void finishWithPrice(SearchRequest2 request) {
        try {
            if (!this.results.isEmpty()) {
                for (GlobalSearchModel model : this.results) {
                    if (!CellType.More.matchesKey(model.templateId) && !CellType.Header.matchesKey(model.templateId) && !CellType.Padding.matchesKey(model.templateId) && !CellType.Loading.matchesKey(model.templateId)) {
                        model.price = request.clientId;
                    } else {
                        model.price = request.clientId;
                    }
                }
            }
            logSearchCost(this.sessionId);
        } catch (Throwable e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    public final void resetLog() {
        super.resetLog();
        this.results.clear();
        SearchReporter.reset();
        this.firstPage = true;
    }

    @Override
    protected final boolean doSearch(final SearchRequest2 request) {
        resetLog();
        GlobalSearchUtils.defaultQuery = "";
        SearchLog.logStartSearch(request);
        GlobalSearchUtils.requestCount++;
        this.sessionId = System.currentTimeMillis();
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public final void run() {
                ((RecentGroup) GlobalSearchController.this.searchLog.getProvider(SearchCategory.Recent.typeId)).clearResults();
                String contactKey = SearchCategory.Contacts.getKey();
                ThreadHandler.getInstance().removeIoTask(contactKey);
                // Each local task is keyed by its category, and the older task under that key is
                // removed first, so only the newest request per category stays queued.
                ThreadHandler.getInstance().addIoTask(contactKey, new ContactsSearchTask(GlobalSearchController.this, contactKey, request));
                String groupKey = SearchCategory.ChatGroup.getKey();
                ThreadHandler.getInstance().removeIoTask(groupKey);
                ThreadHandler.getInstance().addIoTask(groupKey, new ChatGroupSearchTask(GlobalSearchController.this, groupKey, request));
                SearchCategory searchCategory = SearchCategory.ChatMessage;
                String messageKey = searchCategory.getKey();
                ThreadHandler.getInstance().removeIoTask(messageKey);
                ThreadHandler.getInstance().addIoTask(messageKey, new ChatMessageSearchTask(GlobalSearchController.this, searchCategory, request, messageKey));
                // The first page uses the fixed scene globalSearchScene with 0 as applyData.
                GlobalSearchController.this.scheduleNetTask(request, "globalSearchScene", 0);
                SearchCleaner.recordDailySize();
            }
        });
        return true;
    }

    @Override
    protected final SearchDataUpdater createActionHandler() {
        return new SearchDataUpdater(this.searchLog) {
            @Override
            public final List<GlobalSearchModel> getGroupModels(String scene) {
                return GlobalSearchController.this.results;
            }
        };
    }

    @Override
    public final void onSearch(final SearchRequest2 request) {
        ThreadHandler.getInstance().addBgTask(new AbstractBgTask() {
            @Override
            protected final void execute() {
                ServerGroup serverGroup = (ServerGroup) GlobalSearchController.this.searchLog.getProvider(SearchCategory.Server.getKey());
                // Leaving first-page mode makes onSearchResult append to the shown list instead of
                // clearing it.
                GlobalSearchController.this.firstPage = false;
                for (SearchCategory category : SearchCategory.values()) {
                    com.alipay.android.phone.globalsearch.group.SearchProvider next = GlobalSearchController.this.searchLog.getProvider(category.typeId);
                    if (next != null) {
                        next.reset();
                    }
                }
                String scene = serverGroup.nextPageScene;
                // The next-page scene comes from the Server provider, which also supplies the
                // applyData value for the request.
                GlobalSearchController.this.scheduleNetTask(request, scene, serverGroup.applyGroupData(scene, request));
            }

            @Override
            protected final void onFailure(Exception e) {
                // A failure still sends a final report, so the observer is told and the cost is
                // logged.
                GlobalSearchController.this.onSearchResult(SearchCategory.Server.getKey(), request, true);
            }
        });
    }

    @Override
    public final boolean hasNextPage() {
        ServerGroup serverGroup = (ServerGroup) this.searchLog.getProvider(SearchCategory.Server.getKey());
        // A next page exists only when the Server provider holds a non-empty nextPageScene; a
        // missing provider means none.
        return serverGroup == null ? false : !TextUtils.isEmpty(serverGroup.nextPageScene);
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (this.ranker != null) {
            this.ranker.dispose();
        }
        this.searchIndex = null;
    }
}
