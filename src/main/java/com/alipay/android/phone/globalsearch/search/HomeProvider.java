/*
 * Builds the home search page by merging local groups (recent results and search history) with
 * server results into one ordered list for a ResultObserver. The constructor registers a provider
 * for each SearchCategory except All in searchLog and attaches the shared callback, so any of
 * those providers can trigger refreshAll. start queues an IO task that loads recent clicks and
 * history, and it also queues a network fetch whose data reaches the Server provider. groupCache
 * holds the last non-empty list for each group. cacheEnabled decides whether new data replaces
 * that list (a new search) or is appended to it (the next page).
 */
package com.alipay.android.phone.globalsearch.search;

import android.text.TextUtils;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.SearchContext;
import com.alipay.android.phone.globalsearch.SearchResultListener2;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.cache.ResultClickDeleteTask;
import com.alipay.android.phone.globalsearch.cache.ResultClickDb;
import com.alipay.android.phone.globalsearch.cache.SearchHistoryDb;
import com.alipay.android.phone.globalsearch.model.CellType;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.IndexNameResolver;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.config.report.ActionSource;
import com.alipay.android.phone.globalsearch.config.report.SearchReporter;
import com.alipay.android.phone.globalsearch.config.style.DefaultStyle;
import com.alipay.android.phone.globalsearch.config.style.JubaoStyle;
import com.alipay.android.phone.globalsearch.config.style.StyleProvider;
import com.alipay.android.phone.globalsearch.group.SearchParams;
import com.alipay.android.phone.globalsearch.group.SearchProvider;
import com.alipay.android.phone.globalsearch.group.ServerGroup;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.RemoteSearcher;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeProvider extends Searcher {

    /**
     * Created lazily inside the network task on the first fetch.
     */
    private RemoteSearcher remoteSearcher;
    /**
     * Set true by start and false by loadPage. collectGroups rebuilds a group with a fresh title
     * when this is true and appends new rows to the cached group when it is false.
     */
    private boolean cacheEnabled = true;
    /**
     * Taken from args.frontCode. Its split group ids set the order of groups on the page, and it
     * is passed to fetchRemote as the group id.
     */
    private String scene2;
    /**
     * Request of the latest start. The delayed recent-results rebuild in onItemSaved reuses it.
     */
    private SearchRequest2 lastModel;
    /**
     * Used by the clear and refresh actions, and as the request given to applyGroupData when
     * paging.
     */
    private SearchRequest2 currentModel;
    private boolean recentEnabled = true;//显示最近记录
    private boolean allSearchEnabled = false;//显示全网搜
    /**
     * Number of history entries to read. It is replaced by args.historyCount only when history is
     * enabled and that count is positive; otherwise it stays 10.
     */
    private int pageSize2 = 10;

    /**
     * Shared by every provider registered in the constructor. Both methods end in refreshAll,
     * which rebuilds the whole page rather than a single group.
     */
    private SearchResultListener2 callback = new SearchResultListener2() {
        @Override
        public void notifySearch(SearchRequest2 model, String groupId) {
            // Only this path reports a Server search, and it always passes true. fetchRemote also
            // comes here on result codes 1002 and 1003.
            SearchReporter.reportSearch(SearchCategory.Server.getGroupId(), true);
            HomeProvider.this.refreshAll(model, true);
        }

        @Override
        public void notifySearchWithFlag(SearchRequest2 model, String groupId, boolean onlyRefresh) {
            HomeProvider.this.refreshAll(model, onlyRefresh);
        }
    };

    public HomeProvider(final SearchArgs args, final ResultObserver listener) {
        super(args.groupId);
        scene2 = args.frontCode;
        resultListener = listener;
        recentEnabled = args.needHistory;
        allSearchEnabled = args.extraFlag;
        if (recentEnabled && args.historyCount > 0) {
            pageSize2 = args.historyCount;
        }

        groupCache = new HashMap<>();

        // The shared SearchContext is created only when none exists; an existing instance is kept.
        if (SearchContext.instance == null) {
            SearchContext.instance = new SearchContext();
        }
        // A case-insensitive match on the front code selects JubaoStyle. Any other value,
        // including null, gets DefaultStyle.
        styleProvider = "jubao_scene_index_front".equalsIgnoreCase(scene2) ? new JubaoStyle() : new DefaultStyle();

        // 初始化全局观察类，SearchLog统一辅助集中管理一下。
        for (SearchCategory category : SearchCategory.values()) {
            // All is skipped, so no provider is registered for it.
            if (category == SearchCategory.All) {
                continue;
            }
            final SearchProvider provider = SearchKeywordNormalizer.createProvider(category, 4);
            // The registration key is providerId, while the listener is attached with the
            // category's group id.
            searchLog.registerProvider(category.providerId, provider);
            provider.attachListener(category.getGroupId(), callback);
        }
    }

    /**
     * Queues a network task that runs the remote search and routes the result. Codes 1002 or 1003
     * go through callback.notifySearch. Other results reach the Server provider's onDataReady only
     * if the request keyword still equals the current keyword, so responses for an older keyword
     * are dropped. An exception in the task goes to onError, which redraws the page from the data
     * already collected.
     */
    private void fetchRemote(final SearchRequest2 request, final String groupId, final int requestId) {
        ThreadHandler.getInstance().addNetTask(new AbstractBgTask() {
            @Override
            protected void execute() {
                if (HomeProvider.this.remoteSearcher == null) {
                    HomeProvider.this.remoteSearcher = new RemoteSearcher();
                }
                RemoteSearcher parser = HomeProvider.this.remoteSearcher;
                // Called statically, with requestId as the group index. A null result does not
                // count as a failure and goes on to the keyword check.
                final MSearchResultHybirdPB pb = RemoteSearcher.search(requestId, groupId, request);
                final boolean requestFail = pb != null && (pb.resultCode.intValue() == 1002 || pb.resultCode.intValue() == 1003);
                if (requestFail) {
                    HomeProvider.this.callback.notifySearch(request, SearchCategory.Server.getGroupId());
                } else {
                    if (TextUtils.equals(request.getKeyword(), HomeProvider.this.getCurrentKeyword())) {
                        HomeProvider.this.searchLog.getProvider(SearchCategory.Server.providerId).onDataReady(pb, request, 0, HomeProvider.this.searchStartTime);
                    }
                }
            }

            @Override
            protected void onError(Exception t) {
                HomeProvider.this.refreshAll(request, true);
            }
        });
    }

    private Map<String, List<GlobalSearchModel>> groupCache;
    private StyleProvider styleProvider;

    /**
     * Rebuilds the full page on every call. Groups are collected in scene2 order, every model
     * except the last gets a footer divider, and the list is handed to resultListener. For 3
     * models the flags are true, true, false, and an empty list is still delivered. Synchronized
     * so that two threads do not build the page and update groupCache at the same time.
     */
    protected synchronized void refreshAll(final SearchRequest2 model, final boolean onlyCache) {
        List<GlobalSearchModel> models = new ArrayList<>();
        collectGroups(new ArrayList<>(ActionSource.splitGroupIds(scene2)), models);

        for (int i = 0; i < models.size(); i++) {
            GlobalSearchModel searchModel = models.get(i);
            searchModel.showFooterDivider = i < models.size() - 1;
        }

        this.resultListener.onResultsReady(models, model, onlyCache, null);
    }

    /**
     * For each group id, reads the current models from searchLog, updates groupCache, and then
     * appends that group's cached list to models. A group whose new data is null or empty keeps
     * showing its cached list, and a group with no cache entry adds nothing.
     */
    private void collectGroups(List<String> groups, List<GlobalSearchModel> models) {
        // 遍历这些group
        for (String groupId : groups) {
            List<GlobalSearchModel> data = this.searchLog.getModels(groupId);
            // 如果获取「最近使用」失败，尝试使用「历史记录」的内容
            if (SearchCategory.RecentResult.getGroupId().equalsIgnoreCase(groupId) && (data == null || data.isEmpty())) {
                groupId = SearchCategory.History.getGroupId();
                data = this.searchLog.getModels(groupId);
            }
            // 如果查询什么都没有返回，则显示之前的内容
            if (data != null && !data.isEmpty()) {
                // Paging case: once loadPage has set cacheEnabled to false, new rows are appended
                // under the existing title instead of replacing the group. If no entry exists yet,
                // the else branch builds a new one.
                if (!this.cacheEnabled && this.groupCache.containsKey(groupId)) {
                    this.groupCache.get(groupId).addAll(data);
                } else {
                    // 这里添加title data，与后面的group对应
                    SearchParams params = this.searchLog.getProvider(groupId).getParams(groupId);
                    GlobalSearchModel item2 = new GlobalSearchModel();
                    item2.name = params.cursor;
                    item2.templateId = CellType.HomeListTitle.primaryKey;
                    item2.groupId = groupId;
                    item2.group = item2.groupId;
                    item2.groupIdForLog = groupId;
                    if (params.options != null) {
                        item2.ext.putAll(params.options);
                    }
                    if (SearchCategory.History.getGroupId().equalsIgnoreCase(groupId) || SearchCategory.RecentResult.getGroupId().equalsIgnoreCase(groupId)) {
                        // Only History and RecentResult titles carry needClear, and these are the
                        // same two groups that onOtherAction can clear.
                        item2.ext.put("needClear", "true");
                    }

                    List<GlobalSearchModel> mime = new ArrayList<>();
                    // hot_word 不需要标题
                    if (!"hot_word".equalsIgnoreCase(groupId)) {
                        mime.add(item2);
                    }
                    mime.addAll(data);
                    // Replaces any earlier list for the group, so a new search drops the pages
                    // appended before it.
                    this.groupCache.put(groupId, mime);
                }
            }

            if (this.groupCache.containsKey(groupId)) {
                List<GlobalSearchModel> org = this.groupCache.get(groupId);
                if (!org.isEmpty()) {
                    models.addAll(org);
                }
            }
        }
    }

    /**
     * Switches back to replace mode, then loads local groups on an IO thread while the remote
     * search is queued on the network thread. The two run independently, so either may finish
     * first. Local groups are pushed with fillResults under their own group ids, and the method
     * always returns true.
     */
    @Override
    protected boolean start(final SearchRequest2 request) {
        this.cacheEnabled = true;
        this.currentModel = request;
        if (this.recentEnabled) {
            ThreadHandler.getInstance().addIoTask(new Runnable() {
                @Override
                public void run() {
                    // Recent clicks are shown only when the all-search flag is set. The query uses
                    // the fixed key all-search.
                    if (HomeProvider.this.allSearchEnabled) {
                        List<GlobalSearchModel> recent = ResultClickDb.getInstance( //
                                AlipayApplication.getInstance().getApplicationContext(), //
                                GlobalSearchUtils.getUserId()) //
                                .queryModels("all-search");
                        if (!recent.isEmpty()) {
                            // Wraps all recent clicks in one titled grid cell with 4 columns. Each
                            // child is switched to the GridRecent template.
                            SearchItemModel recentItemModel = new SearchItemModel();
                            recentItemModel.templateId = CellType.Grid.primaryKey;
                            recentItemModel.showTitle = true;
                            recentItemModel.title = IndexNameResolver.resolveTitle(SearchCategory.RecentResult.getGroupId());
                            recentItemModel.templateId = CellType.Grid.primaryKey;
                            recentItemModel.ext.put("columnCount", "4");
                            recentItemModel.modelList = recent;
                            for (GlobalSearchModel recentModel : recent) {
                                recentModel.templateId = CellType.GridRecent.primaryKey;
                            }

                            List<GlobalSearchModel> recentModels = new ArrayList<>();
                            recentModels.add(recentItemModel);

                            HomeProvider.this.fillResults(recentModels, SearchCategory.RecentResult.getGroupId(), request);
                        }
                    }

                    // History is read for the inherited scene, not scene2, and is capped at
                    // pageSize2 entries.
                    List<String> historyList = SearchHistoryDb.getInstance( //
                            AlipayApplication.getInstance().getApplicationContext(), //
                            GlobalSearchUtils.getUserId()).getHistory(HomeProvider.this.scene, HomeProvider.this.pageSize2);
                    if (historyList != null && !historyList.isEmpty()) {
                        List<GlobalSearchModel> historyModels = new ArrayList<>();

                        // A single group cell holds every history entry as a child. Templates and
                        // extras come from styleProvider, so the Jubao and default scenes differ
                        // only there.
                        GlobalSearchModel itemModel = new GlobalSearchModel();
                        historyModels.add(itemModel);
                        itemModel.groupId = SearchCategory.History.getGroupId();
                        itemModel.templateId = HomeProvider.this.styleProvider.getGroupTemplateId();
                        itemModel.ext.putAll(HomeProvider.this.styleProvider.extras);
                        itemModel.modelList = new ArrayList<>();
                        for (String history : historyList) {
                            GlobalSearchModel historyModel = new GlobalSearchModel();
                            historyModel.name = history;
                            historyModel.groupId = itemModel.groupId;
                            historyModel.group = historyModel.groupId;
                            historyModel.groupIdForLog = historyModel.groupId;
                            historyModel.templateId = HomeProvider.this.styleProvider.getItemTemplateId();
                            historyModel.ext.putAll(HomeProvider.this.styleProvider.extras);
                            itemModel.modelList.add(historyModel);
                        }
                        HomeProvider.this.fillResults(historyModels, SearchCategory.History.getGroupId(), request);
                    }
                }
            });
        }

        // Runs whether or not recentEnabled is set, with scene2 as the group id and 0 as the
        // request id.
        this.fetchRemote(request, this.scene2, 0);
        this.lastModel = request;
        return true;
    }

    /**
     * Extends the default updater for the home page. Saving an item under item_save_result
     * rebuilds the recent grid. The clearGroup and refresh actions update the stores, searchLog
     * and groupCache before the page is redrawn.
     */
    @Override
    protected SearchDataUpdater createActionHandler() {
        return new SearchDataUpdater(this.searchLog) {
            @Override
            public void onItemSaved(String groupId, GlobalSearchModel model) {
                super.onItemSaved(groupId, model);
                if ("item_save_result".equalsIgnoreCase(groupId)) {
                    // Queued under the key refresh with a delay of 2000. It rebuilds the recent
                    // grid the same way start does, using lastModel rather than the request behind
                    // the save.
                    ThreadHandler.getInstance().addBgTask("refresh", new Runnable() {
                        @Override
                        public void run() {
                            if (HomeProvider.this.allSearchEnabled) {
                                List<GlobalSearchModel> recent = ResultClickDb.getInstance( //
                                        AlipayApplication.getInstance().getApplicationContext(), //
                                        GlobalSearchUtils.getUserId()) //
                                        .queryModels("all-search");
                                if (!recent.isEmpty()) {
                                    SearchItemModel recentItemModel = new SearchItemModel();
                                    recentItemModel.templateId = CellType.Grid.primaryKey;
                                    recentItemModel.showTitle = true;
                                    recentItemModel.title = IndexNameResolver.resolveTitle(SearchCategory.RecentResult.getGroupId());
                                    recentItemModel.templateId = CellType.Grid.primaryKey;
                                    recentItemModel.ext.put("columnCount", "4");
                                    recentItemModel.modelList = recent;
                                    for (GlobalSearchModel recentModel : recent) {
                                        recentModel.templateId = CellType.GridRecent.primaryKey;
                                    }

                                    List<GlobalSearchModel> recentModels = new ArrayList<>();
                                    recentModels.add(recentItemModel);

                                    HomeProvider.this.fillResults(recentModels, SearchCategory.RecentResult.getGroupId(), HomeProvider.this.lastModel);
                                }
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            protected void onOtherAction(String groupId, String action) {
                if ("clearGroup".equalsIgnoreCase(action)) {
                    if (SearchCategory.RecentResult.getGroupId().equalsIgnoreCase(groupId)) {
                        // Deletes the stored clicks for the scene on an IO thread, then drops the
                        // group from searchLog and groupCache so the redrawn page no longer shows
                        // it. The delete may still be running when refreshAll is called.
                        ResultClickDb db = ResultClickDb.getInstance(//
                                AlipayApplication.getInstance().getApplicationContext(), //
                                GlobalSearchUtils.getUserId());
                        ThreadHandler.getInstance().addIoTask(new ResultClickDeleteTask(db, HomeProvider.this.scene));
                        groupId = SearchCategory.RecentResult.getGroupId();
                        HomeProvider.this.searchLog.clearModels(groupId);
                        if (HomeProvider.this.groupCache.containsKey(groupId)) {
                            HomeProvider.this.groupCache.remove(groupId);
                        }
                        HomeProvider.this.refreshAll(HomeProvider.this.currentModel, true);
                    } else if (SearchCategory.History.getGroupId().equalsIgnoreCase(groupId)) {
                        // Clears the stored history for the scene, then uses History.providerId as
                        // the key for searchLog and groupCache.
                        SearchHistoryDb.getInstance( //
                                AlipayApplication.getInstance().getApplicationContext(), //
                                GlobalSearchUtils.getUserId()).clearHistory(HomeProvider.this.scene);
                        groupId = SearchCategory.History.providerId;

                        HomeProvider.this.searchLog.clearModels(groupId);
                        if (HomeProvider.this.groupCache.containsKey(groupId)) {
                            HomeProvider.this.groupCache.remove(groupId);
                        }
                        HomeProvider.this.refreshAll(HomeProvider.this.currentModel, true);
                    }
                } else if ("refresh".equalsIgnoreCase(action)) {
                    // Re-runs the remote search for currentModel, using the action's group id and
                    // request id 0.
                    HomeProvider.this.fetchRemote(HomeProvider.this.currentModel, groupId, 0);
                }
            }
        };

    }

    /**
     * Requests the next page from the Server group. cacheEnabled is set false first so the
     * incoming rows are appended to cached groups. applyGroupData turns nextPageScene and
     * currentModel into the request id passed to fetchRemote.
     */
    @Override
    public void loadPage(final SearchRequest2 model) {
        ServerGroup server = (ServerGroup) searchLog.getProvider(SearchCategory.Server.getGroupId());
        this.cacheEnabled = false;
        final int requestId = server.applyGroupData(server.nextPageScene, this.currentModel);
        this.fetchRemote(model, this.scene2, requestId);
    }

    /**
     * Reports more pages only while the Server group has a non-empty nextPageScene; a missing
     * provider yields false.
     */
    @Override
    public boolean hasMore() {
        ServerGroup server = (ServerGroup) searchLog.getProvider(SearchCategory.Server.getGroupId());
        return server == null ? false : !TextUtils.isEmpty(server.nextPageScene);
    }
}
