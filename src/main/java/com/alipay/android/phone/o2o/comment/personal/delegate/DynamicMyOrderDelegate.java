/*
 * Shows a paged list of orders awaiting a comment, limited to one type, and keeps it in step with
 * route messages. initWidget wires pull-to-refresh and auto load-more, resets paging, builds the
 * presenter and requests the first page of 20. The presenter answers through the IDynamicOrderView
 * callbacks: doDynamicProcessInWork prepares the adapter, then onDataChanged merges the result
 * into dataList. The page, requestTime, pullRefresh and needReload fields decide whether a result
 * replaces the list or extends it. setType must be called before initWidget, and so must
 * setMyCommentFragment unless the host is DynamicMyOrderActivity.
 */
package com.alipay.android.phone.o2o.comment.personal.delegate;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.message.CommentOrderMessage;
import com.alipay.android.phone.o2o.comment.message.OrderDelMessage;
import com.alipay.android.phone.o2o.comment.message.OrderDelNumMessage;
import com.alipay.android.phone.o2o.comment.message.OrderRefreshMessage;
import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyOrderActivity;
import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyOrderAdapter;
import com.alipay.android.phone.o2o.comment.personal.fragment.DynamicMyOrderCommentFragment;
import com.alipay.android.phone.o2o.comment.personal.model.DynamicOrderDataModel;
import com.alipay.android.phone.o2o.comment.personal.model.OrderAdapterDataModel;
import com.alipay.android.phone.o2o.comment.personal.presenter.DynamicMyOrderPresenter;
import com.alipay.android.phone.o2o.comment.personal.view.IDynamicOrderView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DynamicMyOrderDelegate extends AppDelegate implements IDynamicOrderView, IRouteCallback<Object> {
    LinearLayoutManager layoutManager;
    private O2OLoadMoreRecyclerView recyclerView;
    DynamicMyOrderAdapter adapter;

    private DynamicMyOrderCommentFragment commentFragment;
    ScrollableLayout scrollableLayout;
    private APPullRefreshView pullRefreshView;

    DynamicMyOrderPresenter presenter;
    /**
     * Query timestamp shared by every page of one listing; only resetPageState sets it, so
     * load-more requests reuse it until the next refresh.
     */
    String requestTime = "";
    /**
     * Next page to request, starting at 1; onDataChanged advances it only when the server reports
     * another page.
     */
    int page = 1;
    /**
     * Order count reported by the server, lowered by one per removal; at zero or below,
     * deleteResult shows the empty state.
     */
    private long totalSize;
    /**
     * The adapter is given this same list instance, so edits here change what it shows;
     * onDataChanged clears it in place rather than replacing it while it is non-null.
     */
    private List<OrderAdapterDataModel> dataList = new ArrayList<OrderAdapterDataModel>();
    /**
     * True until the first load finishes (afterLoading clears it); while true, the next result
     * replaces the list instead of being appended.
     */
    private boolean pullRefresh = true;

    private APFlowTipView flowTipView;

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Sent with every request and compared with the rpcType of delete messages; "SHOP" selects the
     * shop empty-state text.
     */
    String type;

    /**
     * Starts true and is set again by onRefresh, so the next successful result clears the list;
     * onDataChanged resets it once used.
     */
    boolean needReload = true;
    /**
     * Index of the row matched by deleteOrderId, found in onDataChanged just before that row is
     * removed.
     */
    private int selectedIndex = -1;
    /**
     * Order id stored by onReceiveBroadcast; a later result with no new orders removes the row
     * that has this id.
     */
    private String deleteOrderId = "";
    /**
     * Taken from the last successful page; it gates load-more requests and the footer.
     */
    boolean hasNextPage;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        flowTipView = (APFlowTipView) get(R.id.order_error);
        pullRefreshView = (APPullRefreshView) get(R.id.pull_refresh_view);
        pullRefreshView.setRefreshListener(new APPullRefreshView.RefreshListener() {
            @Override
            public boolean canRefresh() {
                // Pull is allowed only when the outer scrollable layout permits it, the first row
                // is fully visible and the list has items; scrollableLayout comes from
                // setMyCommentFragment.
                return scrollableLayout.canPtr()
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                        && adapter.getItemCount() > 0;
            }

            @Override
            public APOverView getOverView() {
                // A fresh framework overview is inflated on each call, with both shadow views
                // hidden.
                APOverView overView = (APOverView) getContext().getLayoutInflater().inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);
                overView.getNormalShadowView().setVisibility(View.INVISIBLE);
                overView.getLoadingShadowView().setVisibility(View.INVISIBLE);
                return overView;
            }

            @Override
            public void onRefresh() {
                DynamicMyOrderDelegate.this.onRefresh();
            }
        });

        recyclerView = (O2OLoadMoreRecyclerView) get(R.id.rcv_order);
        layoutManager = new LinearLayoutManager(getContext());
        // Load-more fires automatically, but the footer stays off until a page reports
        // hasNextPage.
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setFooterEnable(false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new DynamicMyOrderAdapter(dataList);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadMoreListener(new O2OLoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the current page value, which onDataChanged has already moved past the
                // last loaded page, together with the unchanged requestTime.
                if (hasNextPage) {
                    presenter.requestData(requestTime, 20, page, type);
                }
            }
        });
        // Paging is reset before the first request so that requestTime is set.
        resetPageState();
        // The presenter's context is the host activity when it is DynamicMyOrderActivity,
        // otherwise the fragment's activity, so the fragment must already be set.
        if (getContext() instanceof DynamicMyOrderActivity) {
            presenter = new DynamicMyOrderPresenter(getContext(), DynamicMyOrderDelegate.this);
        } else {
            presenter = new DynamicMyOrderPresenter(commentFragment.getActivity(), DynamicMyOrderDelegate.this);
        }
        presenter.requestData(requestTime, 20, page, type);
    }

    final void resetPageState() {
        page = 1;
        // Formatted to the second in the default time zone; each later page reuses this value.
        requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
    }

    private void setErrorViewVisible(boolean visible) {
        // Views not yet cached are looked up again, so this works even if it runs before
        // initWidget stores them.
        if (flowTipView == null) {
            flowTipView = (APFlowTipView) get(R.id.order_error);
        }
        if (pullRefreshView == null) {
            pullRefreshView = (APPullRefreshView) get(R.id.pull_refresh_view);
        }
        // The error tip and the list container are never visible together.
        if (visible) {
            flowTipView.setVisibility(View.VISIBLE);
            pullRefreshView.setVisibility(View.GONE);
        } else {
            flowTipView.setVisibility(View.GONE);
            pullRefreshView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeLoading() {
        setErrorViewVisible(false);
    }

    @Override
    public void afterLoading() {
        // Clearing the flag after the first load makes later pages append.
        if (pullRefresh) {
            pullRefresh = false;
        }
    }

    @Override
    public void showError(int errorType) {
        if (pullRefreshView != null) {
            pullRefreshView.refreshFinished();
        }

        // The load-more footer is turned off after any error, whether or not the list has items.
        recyclerView.setFooterEnable(false);
        recyclerView.notifyMoreFinish(true);

        // Rows already on screen are left as they are; only an empty list shows the tip view.
        if (dataList == null || dataList.isEmpty()) {
            setErrorViewVisible(true);
            flowTipView.resetFlowTipType(errorType);
            // Type 18 keeps its own tip style and the system error text; any other type is
            // switched to 17 with an empty-list text chosen by type, e.g. showError(17) with type
            // "SHOP" shows the shop empty message.
            if (errorType == 18) {
                flowTipView.setTips(getContext().getString(R.string.system_error_msg));
            } else {
                flowTipView.resetFlowTipType(17);
                if (TextUtils.equals("SHOP", type)) {
                    flowTipView.setTips(getContext().getString(R.string.not_comment_shop_empty));
                } else {
                    flowTipView.setTips(getContext().getString(R.string.not_comment_goods_empty));
                }
            }

            // Retry turns the footer back on, then repeats the request with the current page and
            // requestTime.
            flowTipView.setAction(getContext().getString(R.string.try_once_again), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerView.setFooterEnable(true);
                    recyclerView.notifyMoreFinish(true);
                    presenter.requestData(requestTime, 20, page, type);
                }
            });
        }
    }

    @Override
    public void onDataChanged(DynamicMyWaitCommentResponse result) {
        O2OLog.getInstance().debug("CommentOrderMessage", "请求了rpc");
        // For a null result, as onReceiveBroadcast passes, a single remaining row is dropped and
        // the count change is posted, so showError finds an empty list and shows the empty view.
        if (result == null) {
            if (dataList != null && dataList.size() == 1) {
                dataList.clear();
                RouteManager.getInstance().post(new OrderDelNumMessage(type));
            }
            showError(17);
        } else {
            List<DynamicBlockInstance> dynamicDataItemList = result.blockList;
            // If the adapter did not process the result or the block list is empty, there are no
            // new orders; the row whose orderId equals deleteOrderId is removed instead, and the
            // early return skips the paging and footer updates below.
            if (!adapter.getProcessResult() || dynamicDataItemList == null || dynamicDataItemList.isEmpty()) {
                // 没有新数据时，移除待删除的订单
                if (dataList != null && dataList.size() > 0) {
                    for (int i = 0, length = dataList.size(); i < length; i++) {
                        if (dataList.get(i) != null && dataList.get(i).data != null && deleteOrderId.equals(dataList.get(i).data.getString("orderId"))) {
                            OrderAdapterDataModel model = dataList.get(i);
                            // indexOf returns the first equal model, normally row i; if the index
                            // is out of range, the search stops without removing anything.
                            selectedIndex = dataList.indexOf(model);
                            if (selectedIndex < 0 || selectedIndex >= dataList.size()) {
                                break;
                            }
                            deleteResult(true, selectedIndex);
                            return;
                        }
                    }
                }
            } else {
                DynamicOrderDataModel dataModel = new DynamicOrderDataModel(dynamicDataItemList, false);
                totalSize = dataModel.totalSize;
                hasNextPage = dataModel.hasNextPage;
                // totalSize and hasNextPage are taken from the blocks even when no order details
                // follow, in which case showError(17) runs.
                if (dataModel.myOrderDetail == null || dataModel.myOrderDetail.isEmpty()) {
                    showError(17);
                } else {
                    //发送订单评价个数
                    CommentOrderMessage message = new CommentOrderMessage();

                    // Comment counts come from the second block's data, so get(1) needs at least
                    // two blocks.
                    if (dynamicDataItemList.get(1) != null){
                        JSONObject messageData = dynamicDataItemList.get(1).data;
                        message.totalSize = messageData.getString("totalSize");
                        message.itemCommentSize = messageData.getString("itemCommentSize");
                        message.shopCommentSize = messageData.getString("shopCommentSize");
                    }

                    RouteManager.getInstance().post(message);
                    O2OLog.getInstance().debug("CommentOrderMessage", "发出了通知");

                    // The list is cleared only on the first load or after a refresh; load-more
                    // pages are appended.
                    if (dataList == null) {
                        dataList = new ArrayList<>();
                    } else if (pullRefresh || needReload) {
                        needReload = false;
                        // The view is told to clear before the shared list is emptied, then the
                        // new page is appended.
                        recyclerView.notifyClear();
                        dataList.clear();
                    }
                    dataList.addAll(dataModel.myOrderDetail);
                }
            }
            // E.g. page 1 with hasNextPage true becomes 2, the number the next load-more sends;
            // with no next page it stays the same.
            page = hasNextPage ? page + 1 : page;
            if (pullRefreshView != null) {
                pullRefreshView.refreshFinished();
            }
            // The footer and load-more state follow hasNextPage.
            recyclerView.setFooterEnable(hasNextPage);
            recyclerView.notifyMoreFinish(hasNextPage);
        }

    }

    @Override
    public void deleteResult(boolean succeed, int position) {
        if (succeed) {
            int size = dataList.size();
            // An out-of-range position removes nothing but still runs the totalSize check below.
            if (size > 0 && position < size && position >= 0) {
                if (recyclerView != null) {
                    // The row and the count are only changed once the list view exists;
                    // notifyItemRemoved updates just that row.
                    totalSize = totalSize - 1;
                    dataList.remove(position);
                    recyclerView.notifyItemRemoved(position);
                }
            }
            // E.g. totalSize 1 drops to 0, and showError then shows the empty view if the list is
            // now empty.
            if (totalSize <= 0) {
                showError(17);
            }
        } else {
            AUToast.makeToast(getContext(), 0, getContext().getString(R.string.lorrezo_delete_fail), 0).show();
        }
    }

    @Override
    public void onDestroy() {
        // OrderDelMessage is released in onStop, so only OrderRefreshMessage is unsubscribed here.
        presenter.onDestroy();
        RouteManager.getInstance().unSubscribe(OrderRefreshMessage.class, this);
    }

    @Override
    public void onRouteMessage(Object message) {
        if (message instanceof OrderDelMessage) {
            OrderDelMessage orderDelMessage = (OrderDelMessage) message;
            String rpcType = "";
            // Only delete requests whose rpcType equals this list's type are handled, so each
            // type's list reacts only to its own rows.
            if (orderDelMessage.commentDetail != null) {
                rpcType = orderDelMessage.commentDetail.getString("rpcType");
            }

            if (TextUtils.equals(type, rpcType)) {
                O2OLog.getInstance().debug("OrderDelMessage", rpcType + "收到删除通知");
                final int pos = orderDelMessage.position;
                final String field = orderDelMessage.commentDetail.getString("rpcType");
                // A position of -1, or one equal to the list size, is ignored and no dialog is
                // shown.
                if (-1 == pos || pos == dataList.size()) {
                    return;
                }
                // Dialog index 0 is delete and index 1 is cancel, matching the switch below.
                ArrayList<String> itemList = new ArrayList<>();
                itemList.add(getContext().getResources().getString(R.string.kb_delete));
                itemList.add(getContext().getResources().getString(R.string.kb_cancel));
                AUListDialog auListDialog = new AUListDialog(getContext(),itemList);
                auListDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                // Fast repeat taps are ignored; the position is checked again
                                // because the list can change while the dialog is open.
                                if (!CommonUtils.isFastClick()) {
                                    if (pos < dataList.size()) {
                                        OrderAdapterDataModel model = dataList.get(pos);
                                        if (model != null && presenter != null) {
                                            JSONObject orderData = model.data;
                                            // Sends the row's orderId, creation date and business
                                            // type, with its position and the rpcType field.
                                            presenter.deleteOrder(orderData.getString("orderId"), orderData.getLongValue("orderCreateDate"),
                                                    orderData.getString("orderBizType"), pos, field);
                                        }
                                    }
                                    // Click logging runs only for accepted taps.
                                    MonitorLogWrap.behavorClick("UC-KB-151222-133", "commdelete");
                                    SpmMonitorWrap.behaviorClick(getContext(),"a13.b44.c103.d175");
                                    break;
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
                auListDialog.setCancelable(true);
                auListDialog.setCanceledOnTouchOutside(true);
                auListDialog.show();

                SpmMonitorWrap.setViewSpmTagForDialog(auListDialog, 0,"a13.b44.c103.d175");
            }
        } else if (message instanceof OrderRefreshMessage) {
            OrderRefreshMessage orderRefreshMessage = (OrderRefreshMessage) message;
            // Every row whose orderId matches is removed through deleteResult, which also lowers
            // totalSize.
            if (!TextUtils.isEmpty(orderRefreshMessage.orderId)) {
                for (int i = 0; i < dataList.size(); i++) {
                    OrderAdapterDataModel model = dataList.get(i);
                    if (model == null || model.data == null) {
                        continue;
                    }
                    JSONObject json = model.data;
                    if (orderRefreshMessage.orderId.equals(json.getString("orderId"))) {
                        deleteResult(true, i);
                        O2OLog.getInstance().debug("order_comment", "delete order : " + i);
                    }
                }
            }
        }
    }

    public void onStart() {
        // Delete messages are received only between onStart and onStop.
        RouteManager.getInstance().subscribe(OrderDelMessage.class, this);
    }

    public void onStop() {
        RouteManager.getInstance().unSubscribe(OrderDelMessage.class, this);
    }

    @Override
    public void doDynamicProcessInWork(DynamicMyWaitCommentResponse result) {
        if (result != null) {
            // The adapter processes the result here only when it will replace the list: an empty
            // list, the first load or a reload; other pages skip this step.
            if (dataList == null || dataList.isEmpty() || pullRefresh || needReload) {
                adapter.doProcessInWorker(result, type);
            }
        }
    }

    /**
     * Like the pull listener, this starts again from page 1 with a new timestamp and replaces the
     * list with the result.
     */
    public void onRefresh() {
        // Makes the next successful onDataChanged clear the list before appending.
        needReload = true;
        resetPageState();
        presenter.requestData(requestTime, 20, page, type);
    }

    public void onReceiveBroadcast(String tempOrderId) {
        if (!TextUtils.isEmpty(tempOrderId)) {
            // The id is kept so a later empty result can remove its row; the null call drops a
            // single remaining row at once.
            deleteOrderId = tempOrderId;
            onDataChanged(null);
        }
    }

    public void setType(String type) {
        // Must be set before initWidget, because the first request and the empty-state text use
        // it.
        this.type = type;
    }

    public void setMyCommentFragment(DynamicMyOrderCommentFragment fragment, ScrollableLayout scrollableLayout) {
        commentFragment = fragment;
        this.scrollableLayout = scrollableLayout;
        // This subscription lasts until onDestroy.
        RouteManager.getInstance().subscribe(OrderRefreshMessage.class, this);
    }
}
