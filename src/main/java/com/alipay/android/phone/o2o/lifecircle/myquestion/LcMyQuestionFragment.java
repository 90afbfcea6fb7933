/*
 * Shows one tab of a user's question-and-answer lists as a paged ListView with pull-to-refresh, an
 * empty state and an optional ad header. Requests go through LcMyQuestionPresenter.
 * requestFirstPage sends the cached content ids from the sync store as ids to exclude, and
 * scrolling to a trailing load-more item sends the server-provided excludeIds and showNumber. The
 * presenter answers with handleResponse or handleErrorResult, which clear the requesting,
 * refreshing and loadingMore flags that keep requests from overlapping. Route messages and
 * removeContent change the adapter's data in place, while setReloadOnResume and recordRefreshList
 * put off a reload or a redraw until onResume.
 */
package com.alipay.android.phone.o2o.lifecircle.myquestion;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.common.widget.O2oPullRefreshLayout;
import com.alipay.android.phone.o2o.lifecircle.questiondetail.QuestionDetailRefreshMessage;
import com.alipay.android.phone.o2o.lifecircle.search.LcSearchAdapter;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.widget.LoadMoreData;
import com.alipay.android.phone.o2o.o2ocommon.sync.LcMyQuestionSync;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.android.mvp.scene.app.presenter.O2oBaseFragment;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LcMyQuestionFragment extends O2oBaseFragment implements
                                                         AbsListView.OnScrollListener,
                                                         O2oPullRefreshLayout.RefreshListener, IRouteCallback {

    /**
     * Set together with initData by setInitData and used in onViewCreated to render the first page
     * without a request.
     */
    private Map<String, TemplateModel> templateModelMap;

    ListView                           listView          = null;
    LcSearchAdapter                    adapter;
    private O2oPullRefreshLayout       pullRefreshLayout;
    private View                       emptyView         = null;
    private View                       scrollView        = null;

    /**
     * 当前已展现过的卡片个数
     */
    private int                        showNumber        = 0;

    private JSONObject                 initData;
    /**
     * loadingMore and refreshing block overlapping pagination and pull refresh, and requesting
     * blocks duplicate first-page requests; handleResponse and handleErrorResult reset them.
     */
    private boolean                    loadingMore       = false;
    private AUPullLoadingView          overView          = null;
    private boolean                    refreshing        = false;
    /**
     * Never reset, so the ad is handled at most once per fragment instance.
     */
    private boolean                    cdpShown          = false;
    /**
     * Set by init() or when preloaded data is rendered, and cleared in onDestroyView so a
     * recreated view loads again; handleCdpResponse also checks it.
     */
    private boolean                    initialized       = false;

    /**
     * needRefreshList and reloadOnResume are both acted on, and cleared, in the next onResume.
     */
    private boolean                    needRefreshList   = false;
    private String                     tabId;
    private LcMyQuestionPresenter      presenter;
    private boolean                    reloadOnResume    = false;
    /**
     * 当前Activity是否是登录页.
     * 登录页不支持下拉刷新, 创建视图时直接调用init()请求列表数据
     */
    private boolean                    isLoginActivity   = false;

    /**
     * Supplies the ad data and the dock bar; it must be set before any response arrives, because
     * handleResponse calls it directly.
     */
    private LifeCircleMyQuestionFragment parentFragment;

    /**
     * 同步缓存中当前标签页的内容id
     */
    private JSONArray                  cachedContentIds;

    /**
     * 在执行非加载更多操作前, 更新cachedContentIds
     * 执行加载更多操作前, 使用excludeIds
     */
    private String                     excludeIds;

    private boolean                    requesting         = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lc_my_question_fragment_page, null);
    }

    /**
     * Loads the first page once per view: the flag stops repeat calls, and nothing happens while
     * the fragment is detached. It also clears this tab's red dot in the sync store.
     */
    public void init() {
        if (!initialized && getActivity() != null) {
            initialized = true;
            requestFirstPage();
            LcMyQuestionSync.getInstance().updateShowRedDot(tabId, false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Login hosting is detected by comparing the activity's class name with a fixed login
        // activity class name; onViewCreated then disables pull refresh.
        isLoginActivity = activity != null
                          && "com.eg.android.AlipayGphone.AlipayLogin".equals(activity.getClass()
                              .getName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new LcMyQuestionPresenter(this);
        pullRefreshLayout = (O2oPullRefreshLayout) view.findViewById(R.id.pull_refresh_view);
        pullRefreshLayout.setRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.list_view);
        ViewCompat.setNestedScrollingEnabled(listView, true);

        listView.setOnScrollListener(this);

        scrollView = view.findViewById(R.id.scroll_view);

        emptyView = view.findViewById(R.id.tab_empty_view);
        TextView title = (TextView) emptyView.findViewById(R.id.empty_title);
        TextView desc = (TextView) emptyView.findViewById(R.id.empty_desc);
        // The empty-state texts depend on the tab id; any other tab keeps the layout's default
        // texts, and the two follow tabs share one pair of texts.
        if (TextUtils.equals(tabId, "my_question")) {
            title.setText(R.string.lc_mq_empty_title);
            desc.setText(R.string.lc_mq_empty_desc);
        } else if (TextUtils.equals(tabId, "my_answer")) {
            title.setText(R.string.lc_mat_empty_title);
            desc.setText(R.string.lc_mat_empty_desc);
        } else if (TextUtils.equals(tabId, "my_invited_question")) {
            title.setText(R.string.lc_mit_empty_title);
            desc.setText(R.string.lc_mit_empty_desc);
        } else if (TextUtils.equals(tabId, "my_follow_question")
                   || TextUtils.equals(tabId, "my_follow_theme")) {
            title.setText(R.string.lc_mfq_empty_title);
            desc.setText(R.string.lc_mfq_empty_desc);
        }

        // excludeIds starts as the cached ids, so a load-more that happens before any response
        // still excludes them.
        cachedContentIds = LcMyQuestionSync.getInstance().getCachedContentIds(tabId);
        excludeIds = cachedContentIds.toJSONString();
        // Preloaded data from the pager is rendered at once and marks the view initialized, so
        // init() does not request it again; the presenter's showFlowTipOnEmpty setting is turned
        // off.
        if (initData != null && templateModelMap != null) {
            initialized = true;
            presenter.setShowFlowTipOnEmpty(false);
            handleResponse(initData, false, templateModelMap);
        }
        // The login activity has no pull refresh, so the first page is requested here directly.
        if (isLoginActivity) {
            pullRefreshLayout.setEnablePull(false);
            listView.setVerticalFadingEdgeEnabled(false);
            if (!initialized) {
                init();
            }
        }
        // This subscription is removed in onDestroy, not in onDestroyView.
        RouteManager.getInstance().subscribe(QuestionDetailRefreshMessage.class, this);
    }

    /**
     * Applies one page from the presenter: a first page ends the pull refresh and replaces the
     * adapter contents, and a load-more page is appended. hasShowNumber becomes the offset for the
     * next load-more, and excludeIdsForNextPage replaces excludeIds when it is present and
     * non-null.
     */
    public void handleResponse(JSONObject result, boolean isLoadMore,
                               Map<String, TemplateModel> modelMap) {
        requesting = false;
        JSONArray contentList = result.getJSONArray("list");
        showNumber = result.getIntValue("hasShowNumber");
        if (!isLoadMore) {
            refreshing = false;
            if (!isLoginActivity) {
                pullRefreshLayout.refreshFinished();
            }
        } else {
            loadingMore = false;
        }
        if (result.containsKey("excludeIdsForNextPage")) {
            JSONArray array = result.getJSONArray("excludeIdsForNextPage");
            if (array != null) {
                excludeIds = array.toJSONString();
            }
        }
        // Called on every response, but handleCdpResponse acts only once, only for the my_question
        // tab and only after initialized is set.
        handleCdpResponse(parentFragment.getCdpData());
        // The empty state is used only for an empty first page; an empty load-more page still
        // takes the list branch so the load-more item gets updated.
        if (!isLoadMore && (contentList == null || contentList.size() == 0)) {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            List<Object> list = new ArrayList<Object>();
            // A null list counts as empty; each item must be a JSONObject and is tagged with this
            // tab's id under _tabId.
            for (Object item : contentList != null ? contentList : new JSONArray()) {
                JSONObject object = (JSONObject) item;
                object.put("_tabId", tabId);
                list.add(object);
            }
            if (adapter == null) {
                adapter = new LcSearchAdapter(getActivity());
                listView.setAdapter(adapter);
            } else if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            if (!isLoadMore) {
                adapter.clear();
            }
            adapter.setModelMap(modelMap, isLoadMore);
            adapter.addDatas(list);
            // With hasMore true a load-more item is appended, and onScrollStateChanged uses that
            // trailing item to request the next page.
            boolean hasMore = result.getBooleanValue("hasMore");
            if (hasMore) {
                adapter.addLoadMoreData(hasMore);
            } else {
                adapter.hiddenLoadMoreData();
            }
            adapter.notifyDataSetChanged();
            checkList(hasMore);
        }
    }

    protected void checkList(final boolean hasMore) {
        // The 50 ms delay lets the list lay out the new rows before their visibility is measured;
        // a simulated idle state then runs the load-more check.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 列表不满一屏时不会滚动, 需要主动触发加载更多
                if (hasMore && isAllItemsVisible()) {
                    onScrollStateChanged(listView, SCROLL_STATE_IDLE);
                }
            }
        }, 50);
    }

    /**
     * True when the visible span covers every list item (header included), e.g. first 0, last 4,
     * count 5.
     */
    private boolean isAllItemsVisible() {
        return listView != null && adapter != null
               && listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() == listView
                   .getCount() - 1;
    }

    /**
     * Shows the ad both in the empty-state area and as a list header, so it is visible whether or
     * not the list is empty, and tells the parent's dock bar not to show it. cdpShown is set even
     * when the ad list is empty, so an empty ad response ends all further attempts.
     */
    public synchronized void handleCdpResponse(SpaceInfo spaceInfo) {
        if (spaceInfo != null && TextUtils.equals(tabId, "my_question")
            && initialized && !cdpShown) {
            cdpShown = true;
            if (spaceInfo.spaceObjectList != null
                && spaceInfo.spaceObjectList.size() > 0) {
                APAdvertisementView adView = (APAdvertisementView) scrollView
                    .findViewById(R.id.tab_empty_cdp);
                adView.showAd(getActivity(), spaceInfo);
                APAdvertisementView footer = new APAdvertisementView(getActivity());
                footer.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                // The header counts in listView.getCount(), which isAllItemsVisible relies on.
                listView.addHeaderView(footer);
                footer.showAd(getActivity(), spaceInfo);

                if (parentFragment != null && parentFragment.mDockBar != null) {
                    parentFragment.mDockBar.setShowCdp(false);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        overView = null;
        initialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RouteManager.getInstance().unSubscribe(QuestionDetailRefreshMessage.class, this);
        initData = null;
        templateModelMap = null;
        if (listView != null) {
            listView.setAdapter(null);
            if (adapter != null) {
                adapter.destroy();
            }
            listView = null;
            adapter = null;
        }
    }

    /**
     * Searches the adapter's source data in order for the JSONObject whose block.contentId equals
     * the id; items that are not JSON objects, such as the load-more item, are skipped, and it
     * returns null when there is no match or no adapter.
     */
    private Object findItemByContentId(String contentId) {
        if (adapter != null) {
            List<Object> objects = adapter.getSourceData();
            for (Object object : objects) {
                if (object instanceof JSONObject) {
                    if (TextUtils.equals(
                        ((JSONObject) object).getJSONObject("block").getString("contentId"),
                        contentId)) {
                        return object;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public AUPullLoadingView getOverView() {
        // Inflated once and cached until onDestroyView clears it.
        if (overView == null) {
            overView = (AUPullLoadingView) LayoutInflater.from(getActivity()).inflate(
                com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
            if (overView != null) {
                overView.setBackgroundColor(getResources().getColor(R.color.refresh_gray));
            }
        }
        return overView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more fires only when scrolling stops with the last adapter item visible and that
        // item is the load-more item. Example: 11 adapter items, no footer and last visible
        // position 10 give 10 >= 10, so the next page is requested with excludeIds and showNumber.
        if (scrollState == SCROLL_STATE_IDLE && adapter != null && adapter.hasData()
            && view.getLastVisiblePosition() - listView.getFooterViewsCount() >= adapter.getCount()
                                                                                 - 1
            && adapter.getItem(adapter.getCount() - 1) instanceof LoadMoreData && !loadingMore) {
            loadingMore = true;
            requesting = true;
            presenter.request(true, tabId, false, excludeIds, showNumber);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    @Override
    public void onRefresh() {
        // Ignored while a load-more or a refresh is still in progress.
        if (!loadingMore && !refreshing) {
            requestFirstPage();
            refreshing = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload takes priority over a pending redraw; in that case needRefreshList
        // stays set.
        if (reloadOnResume) {
            reloadOnResume = false;
            requestFirstPage();
        } else if (needRefreshList) {
            needRefreshList = false;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the cached ids again each time, so the first page excludes the latest cached content,
     * with offset 0. It does nothing before onViewCreated creates the presenter or while a request
     * is pending.
     */
    public void requestFirstPage() {
        if (!requesting && null != presenter) {
            requesting = true;
            cachedContentIds = LcMyQuestionSync.getInstance().getCachedContentIds(tabId);
            presenter.request(false, tabId, false, cachedContentIds.toJSONString(), 0);
        }
    }

    /**
     * Takes effect only if called before onViewCreated; the pager adapter calls it only for the
     * initial tab.
     */
    public void setInitData(JSONObject data, Map<String, TemplateModel> modelMap) {
        this.initData = data;
        this.templateModelMap = modelMap;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void recordRefreshList() {
        needRefreshList = true;
    }

    public void setReloadOnResume() {
        reloadOnResume = true;
    }

    public void setParentFragment(LifeCircleMyQuestionFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Clears the flags for the failed kind of request so a retry is possible; it returns false on
     * every path.
     */
    public boolean handleErrorResult(boolean isMore) {
        requesting = false;
        if (isMore) {
            loadingMore = false;
        } else {
            refreshing = false;
            if (!isLoginActivity) {
                pullRefreshLayout.refreshFinished();
            }
        }
        return false;
    }

    @Override
    public void onRouteMessage(Object object) {
        if (object instanceof QuestionDetailRefreshMessage
            && TextUtils.equals(tabId, "my_invited_question")) {
            // 邀请页面：特殊刷新指定回答的卡片
            Object item = findItemByContentId(((QuestionDetailRefreshMessage) object).questionId);
            // The card is flagged for a forced refresh and marked answered, then the list is
            // redrawn.
            if (item instanceof JSONObject) {
                ((JSONObject) item).put("__force_refresh__", true);
                ((JSONObject) item).put("_answered", true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the matching item from the adapter's data in place and switches to the empty state
     * when nothing is left; it does nothing before the adapter exists.
     */
    public void removeContent(String contentId) {
        if (adapter != null) {
            Object item = findItemByContentId(contentId);
            if (item != null) {
                if (adapter.getSourceData().remove(item)) {
                    adapter.notifyDataSetChanged();
                }
            }
            if (!adapter.hasData()) {
                scrollView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

}
