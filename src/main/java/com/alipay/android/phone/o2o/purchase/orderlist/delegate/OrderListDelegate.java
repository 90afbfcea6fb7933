/*
 * Drives the order-list screen: a pull-to-refresh, auto-load-more RecyclerView whose cards come
 * from order-list responses, with a loading spinner and an empty/error view swapped in as needed.
 * After initDelegateView and setRpcType, each response goes to processTemplates and then updateUI,
 * or a failure goes to showErrorView. The pullRefresh flag, set by autoRefresh, setPullRefresh and
 * the retry action, tells processTemplates to clear before adding, and is then reset so later
 * pages append. A single order is updated in two steps: refreshData changes the adapter's data and
 * stores the mark in refreshFlag, and refreshItem applies it to the UI.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.common.view.O2OLoadingView;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.purchase.orderlist.adapter.OrderListAdapter;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.RecyclerViewLinearLayoutManager;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.kbconsume.common.dto.order.list.OrderInfo;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUPullLoadingView;
import com.alipay.mobile.antui.basic.AUPullRefreshView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * order list的ListViewDelegate
 */
public class OrderListDelegate implements AUPullRefreshView.RefreshListener {
	private AUNetErrorView emptyView;// 空
	/**
	 * Replaced by each response's orders, not appended to. Whether it is empty decides between the
	 * empty view and a toast in showErrorView, and whether showLoading shows the spinner.
	 */
	private List<OrderInfo> orders = new ArrayList<>();
    private O2OLoadMoreRecyclerView recyclerView;// 显示的列表
	private ScrollableLayout scrollableLayout;// 滚动控件
	private OrderListAdapter adapter;// 适配器
	private AUPullLoadingView overView = null;// 下拉显示的view
	private AUPullRefreshView pullRefreshView;// 下拉刷新控件
    private RecyclerViewLinearLayoutManager layoutManager;// 布局
	private DelegateCallBack callBack;// 相关操作回调
	private O2OLoadingView loadingView;// 加载控件
	private String rpcType;//接口请求类型

    private Activity activity;// 上下文
    /**
     * Derived in processTemplates; it gates load-more and the footer in updateUI.
     */
    private boolean hasMore = false;//是否还有更多数据
	/**
	 * The mark passed to refreshData, kept so the later refreshItem call uses the same value.
	 */
	private boolean refreshFlag = false;// 刷新标记
    /**
     * True at first so the first response replaces any cards; processTemplates resets it to false.
     */
    private boolean pullRefresh = true;// 是否下拉刷新

	public OrderListDelegate(Activity activity, DelegateCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
	}

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

	private void finishRefresh() {
		if (pullRefreshView != null) {
			pullRefreshView.refreshFinished();
		}
	}

    /**
     * Does nothing before initDelegateView. It starts the header animation and, 10 ms later via
     * the view's queue, flags the next response as a refresh and calls the host.
     */
    public void autoRefresh() {
		if (pullRefreshView != null) {
			pullRefreshView.autoRefresh();
            pullRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefresh = true;
                    if (callBack != null) {
                        callBack.onPullRefresh();
                    }
                }
            }, 10);
		}
	}

    /**
     * The pull is allowed only if the scrollable layout permits it, position 0 is the first
     * completely visible item and the adapter is not empty. With an empty adapter it returns false
     * even at the top.
     */
    @Override
    public boolean canRefresh() {
        // 当滚动条在顶端的时候才能执行下拉刷新的手势
        boolean canDoRefresh = false;
		if (layoutManager == null || adapter == null || scrollableLayout == null) {
			return false;
		}
        overView.setVisibility(View.VISIBLE);
        int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (scrollableLayout.canPtr() && firstPosition == 0 && adapter.getItemCount() > 0) {
            canDoRefresh = true;
        }
        return canDoRefresh;
    }

    public void delData(String orderId) {
		// Unlike refreshData, there is no hasData check here; the adapter removes the order by id,
		// using the recycler view.
		if(adapter != null){
			adapter.deleteOrderInfo(orderId, recyclerView);
			if (adapter.getItemCount() == 0 && activity != null) {
				// Emptying orders routes showErrorView to the empty view rather than a toast.
				orders.clear();
                showErrorView(17, activity.getString(R.string.system_error_order));
			}
            O2OLog.getInstance().debug("OrderListFragment", "deleteItem :" + orderId);
		}
	}

    @Override
    public AUPullLoadingView getOverView() {
        // Created lazily from the pull-refresh overview layout and reused after that.
        if (overView == null) {
            overView = (AUPullLoadingView) LayoutInflater.from(activity).inflate(com.alipay.mobile.antui.R.layout.au_framework_pullrefresh_overview, null);
        }
        return overView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Call this before the other view methods, which skip their work while these fields are null.
     * The footer begins disabled until updateUI applies hasMore, and the spinner begins hidden.
     */
    public void initDelegateView(View rootView, ScrollableLayout scrollableLayout){
        // 如果根布局为空 则直接返回
        if (rootView == null) {
			return;
		}
        // 滚动控件
		this.scrollableLayout = scrollableLayout;
        // 下拉刷新
        pullRefreshView = (AUPullRefreshView) rootView.findViewById(R.id.pull_refresh_view);
        pullRefreshView.setRefreshListener(this);
        // listview
        recyclerView = (O2OLoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLoadMoreBackgroundColor(Color.TRANSPARENT);
        this.layoutManager = new RecyclerViewLinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
		adapter = new OrderListAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setFooterEnable(false);
        recyclerView.setLoadMoreListener(new O2OLoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Forwards load-more only while the last response had orders and reported more.
                if (hasMore && callBack != null) {
                    callBack.onLoadMore();
                }
            }
        });
        // empty view
        emptyView = (AUNetErrorView) rootView.findViewById(R.id.empty_view);
		// loading view
        loadingView = (O2OLoadingView) rootView.findViewById(R.id.framework_loading);
        loadingView.setVisibility(View.GONE);
    }

	/**
	 * After this, the guarded methods return early and the delegate holds no view, adapter,
	 * callback or activity.
	 */
	public void onDestroy() {
		if (orders != null) {
			orders.clear();
		}
		if (adapter != null) {
			adapter.onDestroy();
			adapter = null;
		}
        if (recyclerView != null) {
			recyclerView.clearOnScrollListeners();
			recyclerView = null;
            layoutManager = null;
        }
		emptyView = null;
		callBack = null;
		rpcType = null;
		pullRefreshView = null;
		scrollableLayout = null;
		overView = null;
		activity = null;
	}

	/**
	 * 下拉刷新回调
	 */
	@Override
	public void onRefresh() {
        // Routes a user pull through autoRefresh so the flag and the callback are handled in one
        // place.
        autoRefresh();
    }

	/**
	 * 创建动态卡片
	 */
	public void processTemplates(final OrderListResponseEx orderListResponse) {
		// 真正的创建内容 放到线程里面去
        if (recyclerView == null || adapter == null || orderListResponse == null || orderListResponse.orders == null) {
			// Returns without touching the flags when the views are released or the response or
			// its orders are null.
			return;
		}
		O2OLog.getInstance().debug("OrderListFragment", "processTemplates");
        // A refresh empties the recycler view and adapter first; a load-more response is added
        // after the existing cards. rpcType goes to the adapter together with the response.
        if (pullRefresh) {
            //如果是刷新就需要清空数据
            recyclerView.notifyClear();
            adapter.clear();
        }
        adapter.processDynamicInThread(orderListResponse, rpcType);
        if (orderListResponse.orders != null) {
            orders = orderListResponse.orders;
        }
        // A response with hasMore true but no orders yields false, which stops further pages.
        hasMore = orders.size() > 0 && orderListResponse.hasMore;//设置是否有更多
        pullRefresh = false;//重置下拉刷新标志状态
	}

    public void setPullRefresh(boolean pullRefresh) {
        // Scrolls to the top whatever value is passed.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        this.pullRefresh = pullRefresh;
    }

    /**
     * 设置rpc请求的类型
     */
    public void setRpcType(String rpcType) {
        this.rpcType = rpcType;
    }

    /**
     * 显示错误视图
     *
     * @param errorType 错误类型
     */
    public void showErrorView(int errorType, String errorCode) {
        // Returns before initDelegateView or after onDestroy. With no orders, the list is hidden
        // and the empty view shows the error type, message and a retry action. With orders
        // present, the list is kept, the message is shown as a toast and the footer is disabled.
        if (activity == null) {
            return;
        }
		if (recyclerView == null) {
			return;
		}
        hideLoading();
        finishRefresh();
        if (orders == null || orders.size() <= 0) {
            recyclerView.setFooterEnable(false);
            recyclerView.notifyMoreFinish(true);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetNetErrorType(errorType);
            if (StringUtils.isNotEmpty(errorCode)) {
                emptyView.setTips(errorCode);
            }
            String actionText = "";
            // Type 19 gets a fixed label and no sub-tip; all other types get the sub-tip and a
            // label from resources.
            if (errorType != 19) {
                emptyView.setSubTips(activity.getString(R.string.system_order_sub_title));
                actionText = activity.getString(R.string.try_once_again);
            } else {
                actionText = "再试一次";
            }

            emptyView.setAction(actionText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry turns the footer back on; the refresh flag is set only if a callback
                    // exists to reload.
                    recyclerView.setFooterEnable(true);
                    recyclerView.notifyMoreFinish(true);
                    if (callBack != null) {
                        pullRefresh = true;
                        callBack.onEmptyClick();
                    }
                }
            });
        } else {
            AUToast.makeToast(activity, 0, errorCode, 0).show();
            recyclerView.setFooterEnable(false);
            recyclerView.notifyMoreFinish(true);
        }
	}

	public void showLoading() {
		// 只有在没有数据的时候 才显示加载菊花
        if (orders == null || orders.size() == 0) {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * 刷新单个订单的数据
     */
    public void refreshData(final OrderInfo orderListResponse, final boolean mark, final String orderId) {
        // Runs only when the adapter already has cards. The adapter updates the order matching
        // orderId with the given data, mark and rpcType, and the UI change waits for refreshItem.
        if (adapter != null && adapter.hasData()) {
            this.refreshFlag = mark;
            adapter.refreshOrderInfo(orderListResponse, orderId, mark, rpcType);
            O2OLog.getInstance().debug("OrderListFragment", "执行了单个item刷新数据处理");
        }
    }

    /**
	 * 刷新单个item
     */
    public void refreshItem() {
		if(adapter != null){
			// Uses the mark stored by the last refreshData. If the adapter ends up empty, orders
			// are cleared and the empty view is shown, as after a delete.
			adapter.refreshOrderUi(refreshFlag, recyclerView);
            O2OLog.getInstance().debug("OrderListFragment", "执行了单个item刷新UI更新");
			if(adapter.getItemCount() == 0 && activity != null){
				orders.clear();
                showErrorView(17, activity.getString(R.string.system_error_order));
			}
		}
	}

	public void updateUI() {
        // Called after processTemplates. It hides the spinner and empty view, marks the adapter
        // data ready (logging its count) and ends the refresh. It then shows the list, sets the
        // footer and load-more state from hasMore, and notifies a full data-set change.
        hideLoading();
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.notifyDataReady();
            O2OLog.getInstance().debug("OrderListFragment", "notifyDataReady adapter size:" + adapter.getItemCount());
		}
		finishRefresh();
		if (recyclerView != null) {
			recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setFooterEnable(hasMore);
            recyclerView.notifyMoreFinish(hasMore);
			if(recyclerView.getAdapter() != null){
				recyclerView.getAdapter().notifyDataSetChanged();
			}
		}
        O2OLog.getInstance().debug("OrderListFragment", "updateView");
	}

	/**
	 * delegate 回调事件
	 */

	public interface DelegateCallBack {
		/**
		 * 空view 点击回调
		 */
		public void onEmptyClick();

		/**
		 * 下拉刷新回调
		 */
		public void onPullRefresh();

		/**
		 * 加载更多回调
         */
        public void onLoadMore();
	}

}
