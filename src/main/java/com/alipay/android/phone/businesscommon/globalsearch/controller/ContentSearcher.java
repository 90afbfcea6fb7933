/*
 * Shows search results for one category by driving a category-specific searcher. attach stores two
 * flags and builds the searcher, and bindModel resets state and starts a query on it. The results
 * come back through searchListener, which queues a ResultDispatchTask for the filter groups, logs
 * and tracks the batch, and then shows it. An empty batch for the current keyword either stops
 * loading, reruns the query under the current scene through RetrySearchTask, or shows the reuse
 * model as a message. currentSearcher is shared with both task classes and is nulled on destroy.
 */
package com.alipay.android.phone.businesscommon.globalsearch.controller;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseListSearchFragment;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.ResultObserver;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.ChatMessageSearcher;
import com.alipay.android.phone.globalsearch.search.ContactSearchTask;
import com.alipay.android.phone.globalsearch.search.LocalSearchController;
import com.alipay.android.phone.globalsearch.search.RemoteProvider;
import com.alipay.android.phone.globalsearch.search.Searcher;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类搜索结果页，按分类创建对应的搜索器
 */
public class ContentSearcher extends BaseListSearchFragment {
    // 当前分类的搜索器
    Searcher currentSearcher;
    /**
     * Copied from args.needHeader in attach and passed to the searcher's configure;
     * SearchTabFragment sets it true only for the TinyApp category.
     */
    private boolean tinyApp;
    /**
     * Copied from args.needMoreItem in attach and passed to configure alongside tinyApp.
     */
    private boolean keepAlive;

    /**
     * Reads currentSearcher without a null check, so attach must have run and onDestroy must not
     * yet have run; RetrySearchTask also calls this with a request whose scene was rewritten.
     */
    @Override protected final void bindModel(SearchRequest2 request) {
        // 重置上次的搜索状态
        onReset();
        // 执行查询
        currentSearcher.startSearch(request);
        // 远程查询时先显示空白页
        if (currentSearcher instanceof RemoteProvider) {
            // Only remote providers get a blank page first; the local and contact searchers leave
            // the current view until results arrive.
            showBlankPage();
        }
    }

    /**
     * Used only for an empty batch whose keyword and scene both still match; the group id comes
     * from the current searcher.
     */
    protected void dispatchResult(SearchRequest2 request, GlobalSearchModel model) {
        showMessage(getGroupId(), null, request, model);
    }

    /**
     * 搜索结果回调
     */
    private final ResultObserver searchListener = new ResultObserver() {
        // A position callback ends loading and hands the position to the group page instead of
        // listing results.
        @Override public final void onResultPosition(SearchRequest2 request, int position) {
            setLoading(false);
            showGroupPage(position, request);
        }

        @Override public final void onResultsReady(List<GlobalSearchModel> models, SearchRequest2 request, boolean hasMore,
            GlobalSearchModel reuseModel) {
            // 接口异常返回
            if (models == null) {
                // A null list marks a failed call: loading stops and no filter update, logging or
                // tracking happens.
                setLoading(false);
                return;
            }
            // 更新筛选分组
            enqueue(new ResultDispatchTask(ContentSearcher.this, request));
            // 记录结果日志
            SearchLog.logResultList("UC-SS-150324-01", request, models, GlobalSearchUtils.defaultQuery);
            // 曝光埋点
            getPresenter().trackExposeList(request, models, GlobalSearchUtils.defaultQuery, controller.getHost());
            // Separate list for display, so showResults does not get the same list object that was
            // logged and tracked.
            List<GlobalSearchModel> reuseModels = new ArrayList<>();

            reuseModels.addAll(models);
            String query = controller.getQuery().getKeyword();
            // 结果为空且搜索的关键字和当前输入一致
            if (models.isEmpty() && TextUtils.equals(request.getKeyword(), query)) {
                if (!hasKeyword(query)) {
                    // 当前关键字无效时关闭加载状态
                    setLoading(false);
                } else if (!TextUtils.equals(request.scene, controller.getScene())) {
                    // 上次查询时的业务已经变更，则使用当前业务重试查询
                    enqueue(new RetrySearchTask(ContentSearcher.this, request));
                } else {
                    setLoading(false);
                    dispatchResult(request, reuseModel);
                }
            } else {
                // 展示结果
                setLoading(false);
                // Items are displayed with the current searcher's action handler, so clicks are
                // handled per category.
                showResults(reuseModels, request, currentSearcher.getActionHandler());
            }
        }
    };

    @Override public int getSearchType() {
        return 32;
    }

    /**
     * The flags must be set before createSearcher because configure reads them.
     */
    @Override public void attach(SearchContext controller, SearchArgs args) {
        super.attach(controller, args);
        tinyApp = args.needHeader;
        keepAlive = args.needMoreItem;
        createSearcher(args.groupId);
    }

    public final void createSearcher(String groupId) {
        // A searcher is rebuilt only when none exists or its scene differs from groupId; calling
        // twice with the same group keeps the existing searcher and its state and skips configure.
        if (currentSearcher == null || !TextUtils.equals(groupId, currentSearcher.scene)) {
            // newSearcher receives the base class's config field, not the args passed to attach.
            currentSearcher = newSearcher(config, searchListener);
            currentSearcher.configure(tinyApp, keepAlive);
        }
    }

    /**
     * 根据分类创建对应的搜索器
     */
    private Searcher newSearcher(SearchArgs args, ResultObserver callback) {
        Searcher searcher;
        SearchCategory category = SearchCategory.fromKey(args.groupId);
        // App, ChatGroup and MessageBox use LocalSearchController; Contacts and Transfer use
        // ContactSearchTask; ChatMessage gets the full args; every other category goes to
        // RemoteProvider, which bindModel pairs with a blank page.
        switch (category) {
            case App:
            case ChatGroup:
            case MessageBox:
                searcher = new LocalSearchController(args.groupId, callback);
                break;
            case Contacts:
                searcher = new ContactSearchTask(args.groupId, callback);
                break;
            case ChatMessage:
                searcher = new ChatMessageSearcher(args, callback);
                break;
            case Transfer:
                searcher = new ContactSearchTask(args.groupId, callback);
                break;
            default:
                searcher = new RemoteProvider(args, callback);
                break;
        }
        return searcher;
    }

    @Override public final void onReset() {
        super.onReset();
        // Null before attach or after onDestroy, so the searcher's log is reset only when one
        // exists.
        if (currentSearcher != null) {
            currentSearcher.resetLog();
        }
    }

    @Override public final String getGroupId() {
        // Returns null before attach and after onDestroy.
        return currentSearcher != null ? currentSearcher.scene : null;
    }

    @Override protected void onEmptyInput() {
        controller.getFragment().onReset();
    }

    @Override protected final boolean canLoadMore() {
        // Unlike onLoadMore, this dereferences currentSearcher without a null check.
        return currentSearcher.hasMore();
    }

    @Override protected final void onLoadMore() {
        LogCatLog.i("searcher", "start request more !");
        // Loading a page needs the searcher, the controller and a query; if any is missing,
        // nothing is requested and loading stays off.
        if (currentSearcher != null && controller != null && controller.getQuery() != null) {
            getModel().cancelled = getResultFlag();
            // 更新为当前输入的关键字
            getModel().keyword = controller.getQuery().getKeyword();
            // 请求下一页
            currentSearcher.loadPage(getModel());
            // Loading is turned on only after the page request has been handed to the searcher.
            setLoading(true);
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Cleared so that a ResultDispatchTask still queued sees null and skips its update.
        currentSearcher = null;
    }
}
