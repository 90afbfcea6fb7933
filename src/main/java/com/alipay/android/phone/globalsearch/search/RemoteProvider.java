/*
 * Runs a live server search for one scene and renders the server's groups. start and loadPage both
 * go through searchRemote, which keys network tasks by the scene or the next-page scene, so a
 * newer request with the same key replaces a pending one. Fresh data is handed to the Server
 * provider through onDataReady. appendResults builds the list by pulling each group named by the
 * scene, from the cache or the provider, and adds dividers and the related-search model.
 */
package com.alipay.android.phone.globalsearch.search;

import android.text.TextUtils;

import com.alipay.android.phone.AbstractBgTask;
import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.config.report.ActionSource;
import com.alipay.android.phone.globalsearch.group.ServerGroup;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model2.SearchItemModel;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.RemoteSearcher;
import com.alipay.android.phone.globalsearch.util.SearchItemFactory;
import com.alipay.android.phone.mobilesearch.model.FilterGroupModel;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobilesearch.biz.search.hybird.MSearchResultHybirdPB;

import java.util.List;

/**
 * 需要实时搜索的Provider
 */
public final class RemoteProvider extends Searcher {

    private RemoteSearcher resultParser;
    /**
     * Passed to getRemainingDelay to compute the delay before the network task runs.
     */
    private long timeoutMillis;
    /**
     * Taken from args.extraText; it is only passed to the tracker when a page is loaded.
     */
    private String sceneName;

    public RemoteProvider(SearchArgs args, final ResultObserver listener) {
        super(args.groupId, listener);
        this.sceneName = args.extraText;
    }

    /**
     * Replaces any queued task with the same key, then schedules the search after the remaining
     * delay. The keyword is checked both before searching and before delivering, so a request
     * overtaken by a newer keyword neither calls the server nor updates the provider. Codes 1002
     * and 1003, whether returned or thrown as an RpcException, are reported through
     * onResultPosition. Other RpcExceptions report 0, and any other exception triggers refreshAll.
     */
    private void searchRemote(final String taskKey, final SearchRequest2 request, final int groupIndex) {
        final int remaining = request.getRemainingDelay(this.timeoutMillis, request.visible);
        ThreadHandler.getInstance().removeNetTask(taskKey);
        ThreadHandler.getInstance().addNetTask(taskKey, new AbstractBgTask() {
            @Override
            protected void execute() {
                if (TextUtils.equals(RemoteProvider.this.getCurrentKeyword(), request.getKeyword())) {
                    final MSearchResultHybirdPB pb = RemoteSearcher.search(groupIndex, taskKey, request);
                    final boolean requestFail = pb != null && (pb.resultCode.intValue() == 1002 || pb.resultCode.intValue() == 1003);
                    if (requestFail) {
                        RemoteProvider.this.resultListener.onResultPosition(request, pb.resultCode.intValue());
                    } else {
                        if (TextUtils.equals(request.getKeyword(), RemoteProvider.this.getCurrentKeyword())) {
                            RemoteProvider.this.provider.onDataReady(pb, request, groupIndex, RemoteProvider.this.searchStartTime);
                        }
                    }
                }
            }

            @Override
            protected void onError(Exception t) {
                if (t instanceof RpcException) {
                    RpcException re = (RpcException) t;
                    if (re.getCode() == 1002 || re.getCode() == 1003) {
                        if (RemoteProvider.this.resultListener != null) {
                            RemoteProvider.this.resultListener.onResultPosition(request, re.getCode());
                        }
                    } else if (RemoteProvider.this.resultListener != null) {
                        RemoteProvider.this.resultListener.onResultPosition(request, 0);
                    }
                } else {
                    RemoteProvider.this.refreshAll(request, true);
                }
            }
        }, remaining);
    }

    /**
     * Adds one group's rows, from the searchLog cache when useCache is set and from the provider
     * otherwise. A null or empty group adds nothing and changes no flags. The previous last row
     * gets a divider only if the new group does not start with its own header. With headers
     * disabled, a header at position 0 loses both its title and showTitle.
     */
    private void appendGroup(List<GlobalSearchModel> uiModels, String groupId, boolean refresh) {
        List<GlobalSearchModel> searchResults;
        if (this.useCache) {
            searchResults = this.searchLog.getCachedModels(groupId);
        } else {
            searchResults = this.provider.search(groupId, refresh);
        }

        if (searchResults != null && !searchResults.isEmpty()) {

            if (!this.headerEnabled && uiModels.size() > 0 && SearchItemFactory.isHeaderItem(uiModels.get(0))) {
                final SearchItemModel model = (SearchItemModel) uiModels.get(0);
                model.title = null;
                model.showTitle = false;
            }

            if (!uiModels.isEmpty()) {
                uiModels.get(uiModels.size() - 1).showFooterDivider = !SearchItemFactory.isHeaderItem(searchResults.get(0));
            }
            uiModels.addAll(searchResults);
        }
    }

    /**
     * Creates the parser and the Server provider once, then maps known channel ids to a category:
     * global_service to App, community to Contacts, and appxResult (case-insensitive) to TinyApp.
     * Any other id leaves the category as it was.
     */
    @Override
    protected final void setup(String channelId, SearchCategory category) {
        if (this.resultParser == null) {
            this.resultParser = new RemoteSearcher();
        }
        if (this.provider == null) {
            this.provider = SearchKeywordNormalizer.createProvider(SearchCategory.Server, 4);
        }
        if ("global_service".equals(channelId)) {
            setCategory(SearchCategory.App);
        } else if ("community".equals(channelId)) {
            setCategory(SearchCategory.Contacts);
        } else if ("appxResult".equalsIgnoreCase(channelId)) {
            setCategory(SearchCategory.TinyApp);
        }
    }

    @Override
    protected final void appendResults(List<GlobalSearchModel> results, SearchRequest2 source, boolean refresh) {
        // The request's scene takes priority over the provider's own scene, and its split group
        // ids are appended in order.
        String scene = source.scene;
        if(TextUtils.isEmpty(scene)) {
            scene = this.scene;
        }

        List<String> groups = ActionSource.splitGroupIds(scene);
        GlobalSearchModel relatedModel = ((ServerGroup) this.provider).relatedSearchModel;
        // Captured once before any group is added, so every group is searched with the same flag
        // even after earlier groups have added rows.
        boolean onlyRefresh = results.isEmpty();
        for (String groupId : groups) {
            appendGroup(results, groupId, onlyRefresh);
        }

        // 特殊处理一下，如果没有找到scene需要展示的内容，那么试图去加其中一个group
        if (results.isEmpty() && !groups.contains(this.scene)) {
            appendGroup(results, this.scene, onlyRefresh);
        }
        // The caller's refresh flag, not onlyRefresh, goes to the observer, along with the Server
        // group's related-search model.
        this.resultListener.onResultsReady(results, source, refresh, relatedModel);
    }

    /**
     * An empty request scene is filled from the provider's scene, which then also serves as the
     * task key; the search runs with group index 0.
     */
    @Override
    protected final boolean start(SearchRequest2 request) {
        super.start(request);
        resetLog();
        if(TextUtils.isEmpty(request.scene)) {
            request.scene = this.scene;
        }
        setCategoryKey(SearchCategory.Server.getGroupId());
        searchRemote(request.scene, request, 0);
        return true;
    }

    /**
     * Pages through the Server group. The task key is nextPageScene, and applyGroupData supplies
     * the group index, which is also what gets logged and tracked. When provider is null nothing
     * happens, and the super call is skipped too.
     */
    @Override
    public final void loadPage(SearchRequest2 request) {
        if (this.provider != null) {
            this.provider.reset();
            ServerGroup server = (ServerGroup) this.provider;
            setCategoryKey(SearchCategory.Server.getGroupId());
            final String groupId = server.nextPageScene;
            final int index = server.applyGroupData(groupId, request);
            searchRemote(groupId, request, index);

            SearchLog.logSearchEvent(request, index, this.scene, request.cancelled);
            SearchTracker listener = request.getListener();
            if (listener != null) {
                listener.trackExpose(request, index, this.scene, request.cancelled, this.sceneName);
            }
            super.loadPage(request);
        }
    }

    /**
     * The instanceof test comes before the cast, so a provider that is not a ServerGroup returns
     * false. The CityService scene never pages.
     */
    @Override
    public final boolean hasMore() {
        return this.provider != null
                && !TextUtils.equals(this.scene, SearchCategory.CityService.getGroupId())
                && this.provider instanceof ServerGroup
                && !TextUtils.isEmpty(((ServerGroup) this.provider).nextPageScene);
    }

    /**
     * Delegates to provider without a null check, so setup must have run first.
     */
    @Override
    public final List<FilterGroupModel> getFilterGroups() {
        return this.provider.getFilterGroups();
    }
}
