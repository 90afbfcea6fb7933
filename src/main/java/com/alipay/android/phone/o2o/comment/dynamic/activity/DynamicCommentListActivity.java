/*
 * Shows a paged list of comments for a shop or item whose id comes from the launching intent, and
 * lets the user switch between comment tabs. onCreate binds the views, initData builds the request
 * model, RpcExecutor and CommentMainAdapter, and startRpcRequest sends the current tab type and
 * last comment id held in the adapter's TabStates. The first non-empty page is pre-processed in
 * the background by onDataSuccessAtBg and then shown by onSuccess. onSuccess also updates the
 * paging cursor and the has-more flag that drive the list footer. Failures go through
 * handleRpcError, and route messages for tab switch, deletion and refresh are received while the
 * window is attached.
 */
package com.alipay.android.phone.o2o.comment.dynamic.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.o2o.comment.dynamic.adapter.CommentMainAdapter;
import com.alipay.android.phone.o2o.comment.dynamic.model.RouteOnSwitch;
import com.alipay.android.phone.o2o.comment.message.CommentDelMessage;
import com.alipay.android.phone.o2o.comment.message.CommentRefreshMessage;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobilecsa.common.service.rpc.model.CommentTab;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicCommentListQueryRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;
import com.alipay.mobilecsa.model.DynamicCommentListModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * Activity showing the dynamic comment list.
 */
public class DynamicCommentListActivity extends O2oBaseActivity implements O2OLoadMoreRecyclerView.LoadMoreListener, RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback<BaseRouteMessage> {

    /**
     * Besides showing the title, this also serves in showErrorModel as the sign that the views
     * have been bound.
     */
    private AUTitleBar titleBar;
    /**
     * The load more recycler view.
     */
    O2OLoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * The Error tip view.
     */
    APFlowTipView errorTipView;
    /**
     * The Rpc executor.
     */
    RpcExecutor rpcExecutor;
    /**
     * Holds the first page that was accepted; while it is null, the next successful reply is
     * handled as a first page rather than appended as a next page.
     */
    private DynamicCommentListQueryResponse listResponse;
    private DynamicCommentListModel listModel;
    private CommentMainAdapter adapter;
    /**
     * Tells whether the last accepted reply added items; when false, the cursor and new-item count
     * are not read from the adapter.
     */
    private boolean hasNewItems;
    /**
     * Comment subject type sent with each request; it defaults to "SHOP", and "RECEIPTITEM" marks
     * the adapter as coming from a purchase.
     */
    private String pageType;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpmMonitorWrap.behaviorClick(v.getContext(), "a13.b50.c127.d201");
            DynamicCommentListActivity.this.finish();
        }
    };

    /**
     * Maps a request code to a flow tip type and decides whether a retry action is offered. For
     * example, -100010 (used for an empty list) gives type 17 with no action, and -1000 gives type
     * 18 with an action. The retry listener resets paging so the footer shows loading again, then
     * requests the next page with the current tab state.
     */
    private DelegateErrorModel buildErrorModel(int requestCode, String errorMsg, boolean showErrorPage) {
        DelegateErrorModel errorModel = new DelegateErrorModel();
        errorModel.errorMsg = errorMsg;
        // Placeholder only; every branch below sets the type again.
        errorModel.flowTipType = 18;
        errorModel.showErrorPage = showErrorPage;
        errorModel.reTryListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set to true before notifyMoreFinish so the footer goes back into its
                // loading state rather than showing the end of the list.
                adapter.restoreTabStates().mHasMore = true;
                adapter.enableError(false, null);
                loadMoreRecyclerView.setFooterEnable(true);
                loadMoreRecyclerView.notifyMoreFinish(adapter.restoreTabStates().mHasMore);
                // next page load
                onLoadMore();
            }
        };

        // -1000 is the generic failure code and always maps to the default error tip
        if (requestCode == -1000) {
            errorModel.flowTipType = 18;
            errorModel.hasAction = true;
        } else if (requestCode == -100010) {
            errorModel.flowTipType = 17;
            errorModel.hasAction = false;
        } else if (RpcExecutor.isNetworkException(requestCode)) {
            errorModel.flowTipType = 16;
            errorModel.hasAction = true;
        } else if (RpcExecutor.isOverflowException(requestCode)) {
            errorModel.flowTipType = 19;
            errorModel.hasAction = true;
        } else {
            errorModel.flowTipType = 18;
            errorModel.hasAction = true;
        }

        return errorModel;
    }

    /**
     * Chooses among three reactions. Before any first page, a full-page error is shown only if the
     * adapter is empty; otherwise showErrorPage is false and a toast is shown. After a first page
     * with an empty adapter, paging stops and an inline error with code -1000 is shown. Otherwise
     * the loaded items stay, the footer is turned off and a toast is shown.
     */
    private void handleRpcError(final int code, final String msg) {
        if (listResponse == null) {
            showErrorModel(buildErrorModel(code, msg, adapter.isEmpty()));
        } else {
            if (adapter.isEmpty()) {
                adapter.restoreTabStates().mHasMore = false;
                adapter.enableError(true, buildErrorModel(-1000, msg, true));
                loadMoreRecyclerView.setFooterEnable(false);
                loadMoreRecyclerView.notifyMoreFinish(adapter.restoreTabStates().mHasMore);
            } else {
                loadMoreRecyclerView.setFooterEnable(false);
                loadMoreRecyclerView.notifyMoreFinish(adapter.restoreTabStates().mHasMore);
                toast(msg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Returns early if the views are not bound yet. Without a full error page, only a toast is
     * shown; with one, the list is hidden behind the tip view.
     */
    private void showErrorModel(final DelegateErrorModel model) {
        if (loadMoreRecyclerView == null || titleBar == null) {
            return;
        }
        if (!model.showErrorPage) {
            toast(model.errorMsg, Toast.LENGTH_SHORT);
        } else {
            errorTipView.resetFlowTipType(model.flowTipType);
            errorTipView.setTips(model.errorMsg);
            errorTipView.setVisibility(View.VISIBLE);
            loadMoreRecyclerView.setVisibility(View.GONE);
            // The retry button is offered only when an adapter exists, because the retry listener
            // dereferences the adapter.
            if (model.hasAction && adapter != null) {
                errorTipView.setAction(getString(R.string.try_once_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is made visible again before the retry runs, so the reloading
                        // footer can be seen.
                        errorTipView.setVisibility(View.GONE);
                        loadMoreRecyclerView.setVisibility(View.VISIBLE);
                        model.reTryListener.onClick(v);
                    }
                });
            } else {
                errorTipView.setNoAction();
            }
        }
    }

    @Override
    public String getPageSpmId() {
        return "a13.b50";
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RouteManager.getInstance().subscribe(CommentRefreshMessage.class, this);
        RouteManager.getInstance().subscribe(RouteOnSwitch.class, this);
        RouteManager.getInstance().subscribe(CommentDelMessage.class, this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RouteManager.getInstance().unSubscribe(CommentRefreshMessage.class, this);
        RouteManager.getInstance().unSubscribe(RouteOnSwitch.class, this);
        RouteManager.getInstance().unSubscribe(CommentDelMessage.class, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MonitorLogWrap.behavorOpenPage("UC-KB-151222-134", "dcommpage");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_comment_list);
        titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.comment_title));
        SpmMonitorWrap.setViewSpmTag("a13.b50.c127.d201", titleBar.getBackButton());
        titleBar.getBackButton().setOnClickListener(backClickListener);
        loadMoreRecyclerView = (O2OLoadMoreRecyclerView) findViewById(R.id.comment_listview);
        loadMoreRecyclerView.setFooterEnable(true);
        loadMoreRecyclerView.setAutoLoadMoreEnable(true);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMoreRecyclerView.setLoadMoreListener(this);
        errorTipView = (APFlowTipView) findViewById(R.id.comment_error);

        // If shopId is empty, the id falls back to the itemId extra.
        String shopId = "";
        // Any exception while reading the extras closes the activity instead of leaving it half
        // set up.
        try {
            shopId = getIntent().getStringExtra("shopId");
            if (TextUtils.isEmpty(shopId)) {
                shopId = getIntent().getStringExtra("itemId");
            }
            pageType = getIntent().getStringExtra("pageType");
            if (TextUtils.isEmpty(pageType)) {
                pageType = "SHOP";
            }
        } catch (Exception e) {
            finish();
            return;
        }
        // Without an id, initData never runs and the adapter stays null, so the error page shows
        // no retry action.
        if (TextUtils.isEmpty(shopId)) {
            showErrorModel(buildErrorModel(-1000, getString(R.string.error_tip), true));
        } else {
            initData(shopId);
            startRpcRequest();
        }

    }

    /**
     * Must run before startRpcRequest, because it creates listModel, rpcExecutor and adapter. The
     * page size of 20 is the value onSuccess compares against to decide whether more pages exist.
     */
    protected void initData(String shopId) {
        //初始化Rpc
        DynamicCommentListQueryRequest queryRequest = new DynamicCommentListQueryRequest();
        queryRequest.objectId = shopId;
        queryRequest.commentSubjectType = pageType;
        queryRequest.pageSize = 20;
        listModel = new DynamicCommentListModel(queryRequest);
        rpcExecutor = new RpcExecutor<DynamicCommentListQueryResponse>(listModel, this);
        rpcExecutor.setListener(this);
        adapter = new CommentMainAdapter(this);
        adapter.setShopId(shopId);
        adapter.setFromPurchase(TextUtils.equals(pageType, "RECEIPTITEM"));
        // Default tab states are stored for the first request, before any tab switch happens.
        adapter.storeTabStates(new CommentMainAdapter.TabStates());
        loadMoreRecyclerView.setAdapter(adapter);
    }

    /**
     * Pre-processes only a first page whose blockList is non-empty; later pages are merged in
     * onSuccess through addNextPageDelegate.
     */
    @Override
    public void onDataSuccessAtBg(RpcExecutor rpcExecutor, Object result) {
        if (result instanceof DynamicCommentListQueryResponse) {
            DynamicCommentListQueryResponse response = (DynamicCommentListQueryResponse) result;
            boolean valid = (response != null && response.blockList != null && response.blockList.size() != 0);
            if (valid) {
                if (listResponse == null) {
                    adapter.doProcessInWorker((DynamicCommentListQueryResponse) result);
                }
            }
        }
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean completed) {
        // Code 7 maps to an error page only when the adapter is empty; otherwise a toast is shown.
        if (listModel == null || result == null) {
            showErrorModel(buildErrorModel(7, getString(R.string.network_error_default_tips), adapter.isEmpty()));
            return;
        }
        // A false processing result from the adapter is routed through onFailed, and so through
        // handleRpcError with code -1000.
        if (!adapter.getProcessResult()) {
            onFailed(null, "-1", getResources().getString(R.string.network_error_default_tips), false);
        } else {
            DynamicCommentListQueryResponse listResponseNew = (DynamicCommentListQueryResponse) result;
            // Replies whose commentGrade differs from the current tab type are dropped, for
            // example a late reply that arrives after a tab switch.
            if (adapter.restoreTabStates().currentTabType.equals(listResponseNew.commentGrade)) {
                if (listResponse == null) {
                    hasNewItems = true;
                    listResponse = listResponseNew;
                    adapter.setAdapterData();
                    String countString = adapter.getCommentTotalCount();
                    int newCommentSize = adapter.getNewCommentSize();
                    // An empty or "0" total, or no new comments, shows the empty-comment page and
                    // skips the title count and paging update.
                    if (TextUtils.isEmpty(countString) || "0".equals(countString) || newCommentSize <= 0) {
                        showErrorModel(buildErrorModel(-100010, getString(R.string.empty_comment), true));
                        return;
                    }
                    titleBar.setTitleText(getString(R.string.comment_list_title_num, countString));
                } else {
                    hasNewItems = adapter.addNextPageDelegate(listResponseNew);
                }
                // The last comment id is the cursor for the next request. It is stored only when
                // non-empty, so a reply without new items keeps the previous cursor.
                String mLastCommentId = hasNewItems ? adapter.getLastCommentId() : "";
                int newCommentSize = hasNewItems ? adapter.getNewCommentSize() : 0;

                if (!TextUtils.isEmpty(mLastCommentId)) {
                    adapter.restoreTabStates().mLastCommentId = mLastCommentId;
                }

                if (newCommentSize == 0) {
                    if (adapter.isEmpty()) {
                        adapter.restoreTabStates().mHasMore = false;
                        adapter.enableError(true, buildErrorModel(-100010, getString(R.string.empty_comment), true));
                    } else {
                        adapter.restoreTabStates().mHasMore = false;
                    }
                } else {
                    // For example, 20 new comments set hasMore to true, while 13 new comments set
                    // it to false.
                    adapter.restoreTabStates().mHasMore = (newCommentSize == 20);
                }
                loadMoreRecyclerView.setFooterEnable(adapter.restoreTabStates().mHasMore);
                loadMoreRecyclerView.notifyMoreFinish(adapter.restoreTabStates().mHasMore);
            }
        }
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String serviceId, final String errorMsg, boolean completed) {
        // serviceId and completed are ignored; every failure here is treated as the generic -1000
        // code.
        handleRpcError(-1000, errorMsg);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMessage) {
        handleRpcError(errorCode, errorMessage);
    }

    @Override
    public void onLoadMore() {
        startRpcRequest();
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared so that replies still in flight do not call back into the
        // destroyed activity.
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (adapter != null) {
            adapter.onDestroy();
        }
        adapter = null;
        listModel = null;
        listResponse = null;
        backClickListener = null;
        super.onDestroy();
    }

    @Override
    public void onRouteMessage(BaseRouteMessage message) {
        O2OLog.getInstance().debug("myCommentDetail", "收到通知" + message.toString());
        if (message instanceof RouteOnSwitch) {
            int tab = ((RouteOnSwitch) message).getTab();
            CommentTab commentTab = ((RouteOnSwitch) message).getCommentTab();
            if (adapter == null || adapter.restoreTabStates() == null) {
                return;
            }
            onSwitch(tab, commentTab);
        } else if (message instanceof CommentDelMessage) {
            CommentDelMessage delMessage = (CommentDelMessage) message;
            // delMessage.index is used directly as a child view index of the recycler view.
            loadMoreRecyclerView.removeViewAt(delMessage.index);
        } else if (message instanceof CommentRefreshMessage) {
            O2OLog.getInstance().debug("myCommentDetail", "收到更新的通知");
            // Re-requests with the current tab type and cursor.
            startRpcRequest();
        }
    }

    /**
     * On switch.
     *
     * @param tab     the tab
     * @param grade   the grade
     */
    public void onSwitch(int tab, CommentTab grade) {
        // Re-selecting the current tab does nothing. A switch replaces the tab states with fresh
        // defaults, clears the items, and swaps in a new executor whose listener is this activity,
        // clearing the listener of the old one. listResponse is not reset, so pages for the new
        // tab take the addNextPageDelegate path in onSuccess.
        if (adapter.restoreTabStates().currentTab != tab) {
            adapter.enableError(false, null);
            errorTipView.setVisibility(View.GONE);
            loadMoreRecyclerView.setVisibility(View.VISIBLE);

            CommentMainAdapter.TabStates tabStates = new CommentMainAdapter.TabStates();
            tabStates.currentTab = tab;
            tabStates.currentTabType = grade.type;
            adapter.storeTabStates(tabStates);
            loadMoreRecyclerView.setFooterEnable(adapter.restoreTabStates().mHasMore);
            loadMoreRecyclerView.notifyClear();
            adapter.ClearItemDelegates();
            // The list is put into the loading state before onLoadMore, so the first page of the
            // new tab shows a loading footer.
            loadMoreRecyclerView.setLoadingMore(true);
            loadMoreRecyclerView.notifyMoreFinish(true);
            if (rpcExecutor != null) {
                rpcExecutor.clearListener();
                rpcExecutor = null;
            }
            rpcExecutor = new RpcExecutor<DynamicCommentListQueryResponse>(listModel, this);
            rpcExecutor.setListener(this);
            onLoadMore();
        }
    }

    /**
     * Start rpc request.
     */
    public void startRpcRequest() {
        // Relies on initData having run; the tab type and cursor are always read from the
        // adapter's current tab states.
        listModel.setRequestParams(adapter.restoreTabStates().currentTabType, adapter.restoreTabStates().mLastCommentId);
        rpcExecutor.run();
    }
}
