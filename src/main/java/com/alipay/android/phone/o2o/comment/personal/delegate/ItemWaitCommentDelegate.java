/*
 * Displays the items of one order that still await a comment, with pull-to-refresh, load-more and
 * a full-page error view, but never loads data itself. Refresh, load-more and retry are passed on
 * to a DelegateCallBack. The caller feeds each response to processTemplates and then calls
 * updateUI, or calls onLoadNoData when nothing usable arrived. The pullRefresh flag is set by
 * onRefresh, retry or setPullRefresh and cleared by updateUI and onLoadNoData; it decides whether
 * a response replaces the adapter contents and whether an empty result shows the error page or a
 * toast.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.o2o.comment.personal.adapter.ItemWaitCommentAdapter;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.RecyclerViewLinearLayoutManager;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.kbcomment.common.service.rpc.model.order.SingleOrderRpcInfo;
import com.alipay.kbcomment.common.service.rpc.response.comment.SingleOrderWaitCommentRpcResp;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

public class ItemWaitCommentDelegate extends AppDelegate implements AUPullRefreshView.RefreshListener {
    private RecyclerViewLinearLayoutManager layoutManager;
    private O2OLoadMoreRecyclerView recyclerView;
    private AUPullRefreshView pullRefreshView;
    private AUNetErrorView netErrorView;
    private ItemWaitCommentAdapter adapter;
    private DelegateCallBack callBack;
    private final String tag = "ItemWaitCommentDelegate";
    /**
     * Set by processTemplates; it gates load-more and the footer in updateUI.
     */
    private boolean hasMore = false;
    private AUTitleBar titleBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_item_wait_comment_list;
    }

    @Override
    public void initWidget() {
        // With no root view, every widget field stays null, and later calls return early or skip
        // their work.
        if(rootView != null) {
            titleBar = (AUTitleBar) get(R.id.title_bar);
            titleBar.setTitleText("待评价商品");

            pullRefreshView = (AUPullRefreshView) rootView.findViewById(R.id.pull_refresh_view);
            pullRefreshView.setRefreshListener(this);
            recyclerView = (O2OLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
            layoutManager = new RecyclerViewLinearLayoutManager(rootView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is bound to the orderId extra of the launching intent.
            adapter = new ItemWaitCommentAdapter(getContext(), getContext().getIntent().getStringExtra("orderId"));
            recyclerView.setAdapter(adapter);
            recyclerView.setHasFixedSize(true);
            // Auto load-more is off, and the footer stays hidden until updateUI enables it from
            // hasMore.
            recyclerView.setAutoLoadMoreEnable(false);
            recyclerView.setFooterEnable(false);
            recyclerView.setLoadMoreListener(new O2OLoadMoreRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more is passed on only if the last response said more items exist and a
                    // callback is set.
                    if(hasMore) {
                        if(callBack != null) {
                            callBack.onLoadMore();
                        }
                    }
                }
            });

            netErrorView = (AUNetErrorView) rootView.findViewById(R.id.empty_view);
        }
    }

    /**
     * Starts true so the first response replaces content and an empty first result shows the error
     * page.
     */
    private boolean pullRefresh = true;

    @Override
    public boolean canRefresh() {
        if (layoutManager == null || adapter == null) {
            return false;
        }
        // The overview, hidden when it is created, becomes visible the first time a pull is
        // checked; getOverView must have run before this.
        overView.setVisibility(View.VISIBLE);
        return layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && adapter.getItemCount() > 0;
    }

    private AUPullLoadingView overView = null;
    @Override
    public AUPullLoadingView getOverView() {
        // Inflated once and cached, with a transparent background and hidden.
        if(overView == null) {
            overView = (AUPullLoadingView) LayoutInflater.from(getContext()).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
            if(overView != null) {
                overView.setBackgroundColor(Color.TRANSPARENT);
                overView.setVisibility(View.GONE);
            }
        }
        return overView;
    }

    /**
     * Holds the last response's block list; it is used only to work out hasMore.
     */
    private List<SingleOrderRpcInfo> dataList = new ArrayList<SingleOrderRpcInfo>();
    /**
     * 结束下拉刷新
     */
    private void finishRefresh() {
        if(pullRefreshView != null) {
            pullRefreshView.refreshFinished();
        }
    }

    @Override
    public void onDestroy() {
        // References are dropped, so later onLoadNoData and processTemplates calls return early.
        if(dataList!=null) {
            dataList.clear();
        }
        if(adapter!=null) {
            adapter.onDestroy();
            adapter=null;
        }
        if(recyclerView!=null) {
            recyclerView.clearOnScrollListeners();
            recyclerView=null;
            layoutManager=null;
        }
        netErrorView=null;
        callBack=null;
        if(pullRefreshView!=null){
            pullRefreshView=null;
        }
        overView=null;
    }

    public void onLoadNoData(int errorType, String tips,final boolean isFailed) {
        if (getContext() == null || recyclerView == null) {
            return;
        }
        finishRefresh();
        // The adapter is told the data is ready only when the load did not fail.
        if(!isFailed) {
            adapter.notifyDataReady();
        }
        // On the first load or a refresh, the list is replaced by the error view with retry; retry
        // sets pullRefresh again so the next response replaces content.
        if(pullRefresh){
            recyclerView.setFooterEnable(false);
            recyclerView.notifyMoreFinish(true);
            recyclerView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.resetNetErrorType(errorType);
            if (StringUtils.isNotEmpty(tips)) {
                netErrorView.setTips(tips);
            }
            netErrorView.setAction(getContext().getString(R.string.try_once_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerView.setFooterEnable(true);
                    recyclerView.notifyMoreFinish(true);
                    if (callBack != null) {
                        pullRefresh=true;
                        callBack.onEmptyClick();
                    }
                }
            });
        } else {
            // During load-more, a toast shows the tips, or a fixed failure text if the load
            // failed; on failure the footer stays in load-failed state, otherwise it is turned
            // off.
            String emptyStr=tips;
            if(isFailed) {
                emptyStr="加载失败，请重试";
            }
            AUToast.makeToast(getContext(), 0, emptyStr, 0).show();
            recyclerView.setFooterEnable(isFailed);
            recyclerView.notifyMoreFinish(isFailed);
            recyclerView.setLoadFailed(isFailed);
        }
        // Cleared on every path, so the next response appends.
        pullRefresh=false;
    }

    @Override
    public void onRefresh() {
        // Without a callback, the pull is ignored and the spinner is not finished here.
        if (callBack != null) {
            pullRefresh=true;
            callBack.onPullRefresh();
        }
    }

    public void processTemplates(SingleOrderWaitCommentRpcResp result) {
        if (recyclerView == null || adapter == null || result == null ) {
            return;
        }
        // On refresh, the view and the adapter are cleared before the new content is processed.
        if (pullRefresh) {
            recyclerView.notifyClear();
            adapter.clear();
        }
        O2OLog.getInstance().debug(tag, "processTemplates");
        adapter.processDynamicInThread(result,pullRefresh);
        dataList = result.blockList;
        // hasMore is true only if the server says so and this response has blocks; e.g. an empty
        // block list with hasMore true gives false.
        hasMore = dataList != null && dataList.size() > 0 ? result.hasMore : false;
    }

    public void setItemWaitCommentDelegateCallback(DelegateCallBack callback) {
        this.callBack = callback;
    }

    /**
     * Hooks the delegate calls when the user pulls to refresh, reaches the end while more items
     * exist, or taps retry on the error page.
     */
    public interface DelegateCallBack {
        public void onLoadMore();
        public void onPullRefresh();
        public void onEmptyClick();
    }

    /**
     * Lets the caller make the next response replace the current content.
     */
    public void setPullRefresh(boolean pullRefresh){
        this.pullRefresh=pullRefresh;
    }

    public void updateUI() {
        // Must come after processTemplates: clearing pullRefresh first would make that call append
        // instead of replace, and hasMore is computed there.
        pullRefresh=false;
        if(netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
        if(adapter!=null) {
            adapter.notifyDataReady();
            O2OLog.getInstance().debug(tag, "notifyDataReady");
        }
        finishRefresh();
        if(recyclerView != null){
            recyclerView.setVisibility(View.VISIBLE);
            // The footer and load-more state follow hasMore.
            recyclerView.setFooterEnable(hasMore);
            recyclerView.notifyMoreFinish(hasMore);
        }
        O2OLog.getInstance().debug(tag, "updateView");
    }
}
