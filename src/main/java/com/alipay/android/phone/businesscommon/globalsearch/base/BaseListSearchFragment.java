/*
 * Displays search results in a ListView with a loading footer, and swaps a status area between
 * child fragments for the empty, loading and error states. search() decides whether a request is
 * new by comparing its keyword and source with the last accepted ones and by checking needReload.
 * When it is new, search() merges filter parameters, assigns a trace id, binds the model, records
 * state and logs. All UI updates go through the base class's enqueue, so they run only once the
 * list view and adapter exist. needReload is the shared gate: error, empty and reset paths set it
 * to true, while an accepted search, the blank page and setLoading(true) set it to false. It
 * governs both repeat searches and load-more on scroll.
 */
package com.alipay.android.phone.businesscommon.globalsearch.base;

import com.alipay.android.phone.globalsearch.config.category.IndexNameResolver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.filter.FilterPanel;
import com.alipay.android.phone.businesscommon.globalsearch.status.LoadingFragment;
import com.alipay.android.phone.businesscommon.globalsearch.status.NetErrorFragment;
import com.alipay.android.phone.businesscommon.globalsearch.status.NoResultFragment;
import com.alipay.android.phone.businesscommon.globalsearch.ui.ResultListAdapter;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.logging.SearchLog;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search.SearchDataUpdater;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ListView的搜索结果
 */
public abstract class BaseListSearchFragment extends BaseSearchFragment {

    /** 结果适配器 */
    private ResultListAdapter adapter;

    /** 结果列表 */
    public ListView listView;

    /** 加载更多指示器 */
    private View loadingView;

    // 前一次请求的状态
    private long lastLoadTime;
    /**
     * Keyword and source of the last accepted search; search() compares incoming models against
     * them to skip repeats.
     */
    private String lastKeyword;
    private String lastGroupKey;
    /**
     * Copied from config.isRecommend in attach and passed to logging and tracking.
     */
    private boolean resultFlag = false;
    /**
     * When true, the next search runs even if the keyword is unchanged, and scroll-to-bottom may
     * load more.
     */
    private boolean needReload = true;

    /**
     * Looked up once in initViews and dropped in onDestroy.
     */
    private MultimediaImageService imageService;

    /** 显示空白数据页面 */
    private LoadingFragment blankPage;

    /** 显示自定义错误页面 */
    private NoResultFragment messagePage;

    /** 显示网络错误页面 */
    private NetErrorFragment groupPage;

    /** 请求模型 */
    private SearchRequest2 currentModel;

    /** 状态 */
    private View statusView;

    /** 列表滚动监听器 */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int state) {
            // Touch and fling share one branch; idle is the only state that can trigger load-more.
            switch (state) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // Refreshes the page controller while rows remain past the last visible one;
                    // e.g. 20 adapter items with last visible position 12 triggers a refresh.
                    if (adapter != null && adapter.getCount() > listView.getLastVisiblePosition()) {
                        controller.getPageController().refresh();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    // Throttles load-more to at most once per second. The list's count includes
                    // the footer, so with 20 items the count is 21 and position 20 counts as
                    // bottom.
                    if (System.currentTimeMillis() - lastLoadTime > 1000) {
                        boolean bottom = absListView.getCount() != 0 &&
                                absListView.getLastVisiblePosition() >= absListView.getCount() - 1;
                        if (bottom && needReload && canLoadMore()) {
                            onLoadMore();
                            lastLoadTime = System.currentTimeMillis();
                        }
                    }
                    break;
            }
        }

        @Override
        public final void onScroll(
                AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    protected BaseListSearchFragment() {
    }

    /**
     * 设置为加载状态
     */
    protected final void setLoading(boolean loading) {
        LogCatLog.i("loading", "value:"+loading);
        // 根据所给的状态决定显示状况
        needReload = !loading;
        // The visibility change is posted to the UI thread because setLoading may be called from
        // another thread.
        ThreadHandler.getInstance().addUiTask(new Runnable() {
            @Override
            public void run() {
                if (loadingView != null) {
                    loadingView.setVisibility(needReload ? View.GONE : View.VISIBLE);
                }
            }
        }, false);
    }

    /**
     * 是否支持加载更多
     */
    protected boolean canLoadMore() {
        return false;
    }

    /** 加载新的数据 */
    protected void onLoadMore() {
    }

    /**
     * 显示无结果页面
     */
    protected final void showEmptyPage() {
        // Setting needReload lets a search with the same keyword run again after an empty result.
        needReload = true;
        // The index name is resolved on the calling thread, before the task is queued.
        final String indexName = IndexNameResolver.resolve(getGroupId());
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Status fragments are created lazily, attached with this fragment's controller
                // and config, and reused on later calls.
                if (messagePage == null) {
                    messagePage = new NoResultFragment();
                    messagePage.attach(controller, config);
                }
                messagePage.showMessage(indexName);
                showPage(messagePage);
            }
        });
    }

    /**
     * 展开空白页
     */
    protected final void showBlankPage() {
        // The blank loading page clears needReload until a result, error or reset sets it again.
        needReload = false;
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (blankPage == null) {
                    blankPage = new LoadingFragment();
                    blankPage.attach(controller, config);
                }
                showPage(blankPage);
            }
        });
    }

    /**
     * 展开提示信息
     *
     * @param title 标题
     * @param message 提示信息
     */
    protected final void showMessage(
            final String title, final String message, final SearchRequest2 criteria, final GlobalSearchModel item) {
        needReload = true;
        enqueue(new Runnable() {
            @Override
            public void run() {
                // Skipped when the fragment is no longer attached to an activity by the time the
                // queued task runs.
                if (getActivity() != null) {
                    if (messagePage == null) {
                        messagePage = new NoResultFragment();
                        messagePage.attach(controller, config);
                    }
                    messagePage.showResult(title, message, criteria, item);
                    showPage(messagePage);
                }
            }
        });
    }

    /**
     * 显示错误页面
     * @param errorCode 错误code
     * @param criteria 搜索的模型
     */
    protected final void showGroupPage(final int errorCode, final SearchRequest2 criteria) {
        needReload = true;
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (groupPage == null) {
                    groupPage = new NetErrorFragment();
                    groupPage.attach(controller, config);
                }
                // The error page receives this fragment's search type and group id along with the
                // failed request.
                groupPage.showError(errorCode, getSearchType(), getGroupId(), criteria);
                showPage(groupPage);
            }
        });
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews(View view) {
        statusView = view.findViewById(SearchResourceIds.ViewIds.status_layout);
        listView = (ListView) view.findViewById(SearchResourceIds.ViewIds.list);

        // The footer is inflated against listView without attaching to it. It is added before
        // setAdapter, which older ListView versions require for footers.
        View footerView = LayoutInflater.from(getActivity()).inflate(SearchResourceIds.LayoutIds.item_loading_footer, listView, false);
        loadingView = footerView.findViewById(SearchResourceIds.ViewIds.loading_view);
        loadingView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        adapter = new ResultListAdapter(getActivity(), controller);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter.itemClickListener);
        listView.setOnScrollListener(scrollListener);

        // The image service is fetched only on the first initViews and given the same scroll
        // listener the list uses.
        if (imageService == null) {
            imageService = (MultimediaImageService) AlipayApplication.
                    getInstance().
                    getMicroApplicationContext().
                    getExtServiceByInterface(MultimediaImageService.class.getName());
            imageService.optimizeView(listView, scrollListener);
        }
    }

    @Override
    public void attach(SearchContext controler, SearchArgs config) {
        super.attach(controler, config);
        this.resultFlag = config.isRecommend;
    }

    /**
     * 设置数据
     */
    public final void showResults(final List<GlobalSearchModel> items, final SearchRequest2 model, final SearchDataUpdater updater) {
        // Runs through the queue so results apply on the UI thread once the list is ready. If the
        // views were torn down, the results are dropped.
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (adapter != null &&
                        listView != null) {
                    statusView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.updateData(items, model, getSearchType(), updater);
                }
            }
        });
    }

    /**
     * 判断输入是否为空
     */
    protected boolean hasKeyword(String keyword) {
        boolean has;
        // A null or empty keyword resets the fragment and notifies the subclass, and the search is
        // rejected.
        if (TextUtils.isEmpty(keyword)) {
            onReset();
            onEmptyInput();
            has = false;
        } else {
            has = true;
        }
        return has;
    }

    /**
     * 执行搜索操作
     * @param model 搜索模型
     */
    public final synchronized boolean search(boolean reset, SearchRequest2 model) {
        // The presenter is set as listener even when the search is rejected below.
        model.setListener(getPresenter());
        String keyword = model.getKeyword();

        // Since && binds tighter than ||, the search runs if needReload is set or the keyword
        // changed. The exception is a changed keyword when the duplicate-result switch is on and
        // no keyword was recorded; e.g. "a" after "b" with needReload false runs.
        boolean valid;
        // 判断关键字是否有变化
        if (!hasKeyword(keyword)) {
            valid = false;
        } else if (!TextUtils.equals(keyword, lastKeyword) &&
                !(SearchConfig2.isDuplicateResultFixEnabled() && lastKeyword == null) ||
                needReload) {
            valid = true;
        } else {
            // 关键字未变化时，按来源判断是否需要重新搜索
            String groupKey = model.source;
            // With the keyword unchanged, a new search needs a non-empty source that differs from
            // the last one; e.g. last "x", now "y" runs, now "x" or "" does not.
            if (TextUtils.isEmpty(groupKey)) {
                valid = false;
            } else if (!TextUtils.isEmpty(lastGroupKey) && TextUtils.equals(groupKey, lastGroupKey)) {
                valid = false;
            } else {
                valid = true;
            }
        }

        if (valid) {
            // 执行搜索
            if (reset) {
                // A reset refreshes the page controller before anything else changes.
                controller.getPageController().refresh();
            }

            // 从导航中移除当前Fragment
            detach();
            // The controller learns this fragment's search type before the model is wired to the
            // controller's search listener.
            controller.setSearchType(getSearchType());
            model.setSearchContext(controller.getSearchListener());

            FilterPanel panel = controller.getFilterPanel();
            if (panel != null) {
                Map<String, String> paras = panel.getFilterParams();
                // extParams is created if absent; filter values overwrite any existing entries
                // with the same key.
                if (model.extParams == null) {
                    model.extParams = new HashMap<String, String>();
                }
                model.extParams.putAll(paras);
            }
            // Every accepted search gets a fresh trace id as its clientId.
            model.clientId = GlobalSearchUtils.resetTraceId();
            // Kept so getModel returns the last accepted request.
            currentModel = model;

            // 保存修改状态
            bindModel(model);
            // Recorded after bindModel; clearing needReload makes an identical follow-up search a
            // no-op.
            lastKeyword = model.getKeyword();
            lastGroupKey = model.source;
            needReload = false;

            // 统计
            SearchLog.logSearchEvent(model, 0,
                    getGroupId(),
                    getResultFlag());
            // Both logging and exposure tracking use position 0, the group id and the recommend
            // flag.
            getPresenter().trackExpose(model, 0,
                    getGroupId(),
                    getResultFlag(),
                    controller.getSessionId());
        }
        return valid;
    }

    @Override
    public final int getLayoutId() {
        return SearchResourceIds.LayoutIds.fragment_group_list;
    }

    /**
     * 由子类提供的分组标识
     */
    public abstract String getGroupId();

    /**
     * 当输入为空时的回调
     */
    protected abstract void onEmptyInput();

    /**
     * 展开页面
     * @param fragment 某一个Fragment
     */
    protected final void showPage(BaseSearchFragment fragment) {
        // Hides the list and shows the status container. An already added fragment just drains its
        // queued tasks; otherwise it replaces the status layout, and commitAllowingStateLoss
        // avoids an exception if state was already saved.
        if (statusView != null && listView != null && fragment != null) {
            statusView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (fragment.isAdded()) {
                fragment.flushTasks();
            } else {
                android.support.v4.app.FragmentTransaction fs =
                        getChildFragmentManager().beginTransaction();
                fs.replace(SearchResourceIds.ViewIds.status_layout, fragment);
                fs.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 重置搜索状态
     */
    @Override
    public void onReset() {
        // Clearing lastKeyword and setting needReload guarantees the next non-empty search runs.
        super.onReset();
        needReload = true;
        lastKeyword = null;
        if (adapter != null && adapter.hasItems()) {
            adapter.clearItems();
        }
        if (listView != null) {
            statusView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表就绪后执行排队的任务
     */
    @Override
    public void flushTasks() {
        // Queued tasks wait until initViews has set the adapter, because showResults and showPage
        // need the list and adapter.
        if (listView != null && listView.getAdapter() != null) {
            super.flushTasks();
        }
    }

    /**
     * 检测查询结果是否为空
     * @return true 非空
     */
    public final boolean isShowingResults() {
        // True only when the list is visible and the adapter holds items, which is not the case
        // while a status page is shown.
        return listView != null &&
                listView.getVisibility() == View.VISIBLE &&
                adapter != null && adapter.hasItems();
    }

    /**
     * 获取最后一个查询字符串
     */
    public String getLastKeyword() {
        return lastKeyword;
    }

    /**
     * 获取模型
     */
    protected final SearchRequest2 getModel() {
        // Before any search is accepted, a request is built from lastKeyword, which may be null,
        // and given the presenter as listener.
        if (currentModel == null) {
            currentModel = new SearchRequest2(lastKeyword);
            currentModel.setListener(getPresenter());
        }
        return currentModel;
    }

    /**
     * 绑定数据
     */
    protected abstract void bindModel(SearchRequest2 model);

    /**
     * 返回配置中的推荐标记
     */
    protected boolean getResultFlag() {
        return resultFlag;
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // The adapter is disposed and search state cleared; the image service reference is dropped
        // after the superclass clears the task queue.
        if (adapter != null) {
            adapter.dispose();
        }
        needReload = true;
        super.onDestroy();
        lastKeyword = null;
        imageService = null;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before views are released; the nulled fields make later queued
        // tasks skip their UI work.
        if (listView != null) {
            listView.setOnScrollListener(null);
            listView.setOnItemClickListener(null);
        }
        super.onDestroyView();
        adapter = null;
        listView = null;
        statusView = null;
    }
}
