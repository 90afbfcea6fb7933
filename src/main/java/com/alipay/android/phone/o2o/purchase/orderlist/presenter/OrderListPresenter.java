/*
 * Loads and shows one paged list of orders, picked by the "type" bundle value, and keeps it in
 * step with route messages. startRpc builds an OrderListRequestEx with the page, type and last
 * known location, and runs an RpcExecutor that reports back to this presenter. onDataSuccessAtBg
 * stores the response and has the delegate prepare templates; onSuccess then renders it or shows
 * an error view. Route messages mark an order to re-fetch on the next onResume, ask before
 * deleting an order of this list's type, reload the list for the matching tab, or refresh the tab
 * count. The `requesting` flag keeps more than one list request from running at once, and
 * onDestroy undoes the constructor's subscriptions and releases every helper.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.delegate.OrderListDelegate;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderListFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderItemDelMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderItemRefreshMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderListResumeMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderRefreshCountMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderListRpcModel;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.OrderListUtils;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.kbconsume.common.dto.order.list.OrderInfo;
import com.alipay.kbconsume.common.dto.order.list.OrderListRequestEx;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The same instance is the RPC listener, the route subscriber and the delegate callback, so all
 * three kinds of event read and write the fields below.
 */
public class OrderListPresenter implements RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback<BaseRouteMessage>,
        OrderListDelegate.DelegateCallBack {

    private static final String TAG = "OrderListFragment";
    private Activity activity;
    private OrderListDelegate delegate;
    private OrderItemRefreshMessage itemRefreshMessage;
    private OrderItemDelMessage itemDelMessage;
    private OrderListResumeMessage resumeMessage;
    /**
     * Stays -1 when the bundle has no "index"; refreshCountTab does nothing unless this is 0 or
     * more.
     */
    private int tabIndex;
    /**
     * Set by an OrderItemRefreshMessage and used on the next onResume; while it is non-empty,
     * startPullRpc and resume messages leave the list alone so the single order can be patched in
     * place.
     */
    private String refreshOrderNo;
    private String refreshOrderType;
    private boolean fromTab = false;
    /**
     * Only created through setDeletePresenter; until then OrderItemDelMessage is ignored.
     */
    OrderDeletePresenter deletePresenter;
    /**
     * Parsed with Boolean.valueOf, so only the string "true" (any case) enables count requests; a
     * missing value gives false.
     */
    private boolean canCount = false;
    String deleteOrderNo = null;
    String deleteOrderType = null;
    private OrderCountPresenter countPresenter;
    /**
     * Copied from the last non-empty response and sent unchanged by onLoadMore.
     */
    private int pageNo = 0;
    /**
     * True from startRpc until onSuccess, onFailed or onGwException; while true, further startRpc
     * calls return at once.
     */
    private boolean requesting = false;
    private View rootView;


    private OrderListResponseEx orderListResponse;
    private String rpcType;
    /**
     * The "_type" of the last item-refresh message; onResume re-fetches the order only when this
     * equals rpcType.
     */
    private String refreshType;
    private RpcExecutor rpcExecutor;
    private OrderListRpcModel rpcModel;
    private OrderRefreshPresenter refreshPresenter;

    /**
     * Reads type, canCount, index and fromTab from the bundle, builds the delegate and count
     * presenter, and subscribes to four message types that onDestroy must unsubscribe again.
     */
    public OrderListPresenter(Activity activity, Bundle bundle) {
        this.activity = activity;
        if (bundle != null) {
            rpcType = bundle.getString("type");
            canCount = Boolean.valueOf(bundle.getString("canCount"));
            tabIndex = bundle.getInt("index", -1);
            fromTab = bundle.getBoolean("fromTab");
        }
        if (delegate == null) {
            delegate = new OrderListDelegate(activity, this);
            delegate.setRpcType(rpcType);
        }

        if (countPresenter == null) {
            countPresenter = new OrderCountPresenter(activity);
        }

        RouteManager.getInstance().subscribe(OrderItemRefreshMessage.class, this);
        RouteManager.getInstance().subscribe(OrderItemDelMessage.class, this);
        RouteManager.getInstance().subscribe(OrderListResumeMessage.class, this);
        RouteManager.getInstance().subscribe(OrderRefreshCountMessage.class, this);
    }

    /**
     * Asks the count presenter to reload the count for this tab, but only when counting is enabled
     * and a valid tab index was given.
     */
    private void refreshCountTab() {
        if (canCount && countPresenter != null && tabIndex >= 0) {
            O2OLog.getInstance().debug(TAG, "setCountTab canCount:" + canCount);
            countPresenter.requestData(rpcType, tabIndex);
        }
    }

    /**
     * Logs a monitor event for a failed load; isFirstPage is always sent as "false", whatever page
     * was requested.
     */
    private static void reportLoadFailed(String errorCode, String showMsg) {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("PAGE", "ORDER_LIST");
        bizParams.put("REASON_CODE", errorCode);
        bizParams.put("REASON_MSG", showMsg);
        bizParams.put("isFirstPage", "false");
        MonitorBizLogHelper.bizLogMonitor("BIZ_O2O_PURCHASE_ORDERLIST_FAILED",
                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERLIST_FAILED.value, bizParams);
    }

    /**
     * A response with at least one order updates the UI and records its pageNo; a null response or
     * an empty order list shows the system-error view instead, so zero orders never render as an
     * empty list.
     */
    private void showOrderList() {

        if (orderListResponse != null && orderListResponse.orders != null && orderListResponse.orders.size() > 0) {
            if (delegate != null) {
                delegate.updateUI();
            }
            if (orderListResponse != null) {
                pageNo = orderListResponse.pageNo;
            }
        } else {
            showSystemError();
        }
    }

    private void showSystemError() {
        if (activity != null && delegate != null) {
            delegate.showErrorView(17, activity.getString(R.string.system_error_order));
        }
    }


    /**
     * Removes deleteOrderNo from the delegate's data, then posts OrderRefreshCountMessage, which
     * this presenter also receives and answers with refreshCountTab.
     */
    public void deleteItemData() {
        if (delegate != null) {
            delegate.delData(deleteOrderNo);
        }
        RouteManager.getInstance().post(new OrderRefreshCountMessage());
    }

    public RecyclerView getRecyclerView() {
        return delegate != null ? delegate.getRecyclerView() : null;
    }

    /**
     * Inflates the list layout without attaching it to the container and hands it to the delegate
     * with the scrollable layout.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, ScrollableLayout scrollableLayout) {
        rootView = inflater.inflate(R.layout.order_list_fragment, container, false);
        if (delegate != null) {
            delegate.initDelegateView(rootView, scrollableLayout);
        }
        return rootView;
    }

    /**
     * Only a non-null OrderListResponseEx is kept, and only while the delegate exists, so
     * showOrderList later reads the response the templates were built from.
     */
    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object data) {
        O2OLog.getInstance().debug(TAG, "onDataSuccessAtBg");
        if (data != null && data instanceof OrderListResponseEx) {
            if (delegate != null) {
                orderListResponse = (OrderListResponseEx) data;
                delegate.processTemplates(orderListResponse);

            }
        }
    }

    /**
     * Unsubscribes first so no route message reaches a half-torn-down presenter, and clears the
     * executor's listener so a late RPC result cannot call back into this object.
     */
    public void onDestroy() {
        RouteManager.getInstance().unSubscribe(OrderItemRefreshMessage.class, this);
        RouteManager.getInstance().unSubscribe(OrderItemDelMessage.class, this);
        RouteManager.getInstance().unSubscribe(OrderListResumeMessage.class, this);
        RouteManager.getInstance().unSubscribe(OrderRefreshCountMessage.class, this);
        if (delegate != null) {
            delegate.onDestroy();
            delegate = null;
        }
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
            rpcExecutor = null;
        }
        if (refreshPresenter != null) {
            refreshPresenter.onDestroy();
            refreshPresenter = null;
        }
        if (deletePresenter != null) {
            deletePresenter.onDestroy();
            deletePresenter = null;
        }
        itemRefreshMessage = null;
        itemDelMessage = null;
        resumeMessage = null;
        refreshOrderNo = null;
        refreshOrderType = null;
        deleteOrderType = null;
        deleteOrderNo = null;
        refreshType = null;
        rpcType = null;
        rpcModel = null;
        orderListResponse = null;
        rootView = null;
        activity = null;
    }

    /**
     * Resets `requesting` so the retry cannot be swallowed by a stale flag, then reloads page 1
     * and the tab count.
     */
    @Override
    public void onEmptyClick() {
        requesting = false;
        startRpc(1, rpcType);
        refreshCountTab();
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String errorCode, String showMsg, boolean reset) {
        O2OLog.getInstance().error(TAG, "onFailed: " + showMsg);
        requesting = false;
        if (delegate != null && activity != null) {
            delegate.showErrorView(17,
                    TextUtils.isEmpty(showMsg) ? activity.getString(R.string.system_error_order) : showMsg);
        }
        reportLoadFailed(errorCode, showMsg);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int errorCode, String showMsg) {
        O2OLog.getInstance().error(TAG, "onGwException: " + showMsg);
        requesting = false;
        if (delegate != null && activity != null) {
            int type = 18;
            if (RpcExecutor.isNetworkException(errorCode)) {
                type = 16;
            } else if (RpcExecutor.isOverflowException(errorCode)) {
                type = 19;
            }
            delegate.showErrorView(type,
                    TextUtils.isEmpty(showMsg) ? activity.getString(R.string.net_error) : showMsg);
        }
        reportLoadFailed(String.valueOf(errorCode), showMsg);
    }

    /**
     * Uses the pageNo stored from the last non-empty response; it is dropped if a request is
     * already running.
     */
    @Override
    public void onLoadMore() {
        startRpc(pageNo, rpcType);
    }

    /**
     * Detaches the old executor's listener before resetting `requesting`, so a request still
     * running cannot deliver its result over the fresh page-1 load.
     */
    @Override
    public void onPullRefresh() {
        if (rpcExecutor != null) {
            rpcExecutor.clearListener();
        }
        requesting = false;
        startRpc(1, rpcType);
        refreshCountTab();
    }

    /**
     * With a pending order of this list's type, re-fetches just that order; otherwise the pending
     * order number is dropped so it cannot keep blocking later pull refreshes.
     */
    public void onResume() {
        if (!TextUtils.isEmpty(refreshOrderNo) && StringUtils.equals(rpcType, refreshType)) {
            if (refreshPresenter == null) {
                refreshPresenter = new OrderRefreshPresenter(activity);
            }
            refreshPresenter.requestData(refreshOrderNo, refreshOrderType, rpcType);
            refreshPresenter.setCallBack(new OrderRefreshPresenter.CallBack() {
                @Override
                public void onDataSuccessAtBg(OrderInfo orderInfo, boolean isRefresh) {
                    // The delegate gets the order number before it is cleared, so the matching row
                    // can be found.
                    if (delegate != null) {
                        delegate.refreshData(orderInfo, isRefresh, refreshOrderNo);
                    }
                    refreshOrderNo = null;
                }

                @Override
                public void onSuccess(OrderInfo orderInfo, boolean isDel) {
                    if (delegate != null) {
                        delegate.refreshItem();
                    }
                }
            });
            O2OLog.getInstance().debug(TAG, "isItemRefreshRpc");
        } else {
            refreshOrderNo = null;
        }

        O2OLog.getInstance().debug(TAG, "isOrderTab:" + OrderListUtils.isOrderTab(activity));
        // The count refreshes on resume when this is the order tab, or when the list was not
        // opened from a tab.
        if (OrderListUtils.isOrderTab(activity) || !fromTab) {
            refreshCountTab();
        }
    }

    @Override
    public void onRouteMessage(BaseRouteMessage baseRouteMessage) {
        if (baseRouteMessage != null) {
            if (baseRouteMessage instanceof OrderItemRefreshMessage) {
                itemRefreshMessage = (OrderItemRefreshMessage) baseRouteMessage;
                if (itemRefreshMessage.data != null) {
                    refreshOrderNo = itemRefreshMessage.data.getString("orderNo");
                    refreshOrderType = itemRefreshMessage.data.getString("orderType");
                    refreshType = itemRefreshMessage.data.getString("_type");
                }
                O2OLog.getInstance().debug(TAG, "OrderItemRefreshMessage");
            } else if (baseRouteMessage instanceof OrderItemDelMessage) {
                itemDelMessage = (OrderItemDelMessage) baseRouteMessage;
                // Both a delete presenter and a matching "_type" are required, so each list only
                // prompts for deletes of its own order type.
                if (itemDelMessage.data != null && deletePresenter != null) {
                    String type = itemDelMessage.data.getString("_type");
                    if (!TextUtils.isEmpty(rpcType) && rpcType.equals(type)) {
                        deleteOrderNo = itemDelMessage.data.getString("orderNo");
                        deleteOrderType = itemDelMessage.data.getString("orderType");
                        // The order number and type are saved in fields before the dialog, because
                        // the positive button reads them later and a newer message may replace
                        // them first.
                        AUNoticeDialog dialog = new AUNoticeDialog(activity, "", "确认删除订单？", "删除", "取消");
                        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
                            @Override
                            public void onClick() {
                                if (deletePresenter != null) {
                                    deletePresenter.requestData(deleteOrderNo, deleteOrderType);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
                O2OLog.getInstance().debug(TAG, "OrderItemDelMessage");
            } else if (baseRouteMessage instanceof OrderListResumeMessage) {
                resumeMessage = (OrderListResumeMessage) baseRouteMessage;
                // Only the list whose tabIndex matches the message reloads; a pending single-order
                // refresh also suppresses it.
                if (tabIndex == resumeMessage.index) { // 当前页
                    if (TextUtils.isEmpty(refreshOrderNo)) { // 订单操作，不刷新列表
                        O2OLog.getInstance().debug(TAG, "OrderListResumeMessage orderNo :" + refreshOrderNo);
                        startPullRpc();
                    }
                }
            } else if (baseRouteMessage instanceof OrderRefreshCountMessage) {
                refreshCountTab();
            }
        }
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean isCache) {
        O2OLog.getInstance().debug(TAG, "onSuccess");
        requesting = false;
        if (o == null) {
            showSystemError();
        } else {
            showOrderList();
        }
    }

    /**
     * With prefetched data, the templates are built on the scheduler's RPC executor and
     * showOrderList is posted back to the UI thread; with null data that same worker starts a
     * page-1 request instead.
     */
    public void setData(OrderListResponseEx data) {
        this.orderListResponse = data;
        if (delegate != null) {
            delegate.showLoading();
            delegate.setPullRefresh(true);
        }
        TaskScheduleService taskScheduleService = (TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public void run() {
                if (orderListResponse != null) {
                    if (delegate != null) {
                        delegate.processTemplates(orderListResponse);
                    }
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOrderList();
                            }
                        });
                    }
                } else {
                    startPullRpc();
                }
            }
        });
    }


    /**
     * Creates the delete presenter at most once; later calls keep the first fragment's presenter.
     */
    public void setDeletePresenter(OrderListFragment orderListFragment) {
        if (deletePresenter == null) {
            deletePresenter = new OrderDeletePresenter(orderListFragment);
        }
    }

    /**
     * Reloads page 1 with the pull-refresh indicator on, unless a single-order refresh is pending.
     */
    public void startPullRpc() {
        if (TextUtils.isEmpty(refreshOrderNo)) { // 订单操作，不刷新列表
            if (delegate != null) {
                delegate.setPullRefresh(true);
            }
            startRpc(1, rpcType);
        }
    }

    /**
     * Does nothing while another list request is in flight or when the tourist check is true;
     * otherwise it marks a request as running and shows loading.
     */
    public void startRpc(int pageNo, String rpcType) {
        if (requesting) {
            return;
        }

        if (AlipayUtils.isLorrezoTourist()) {
            return;
        }

        requesting = true;

        if (delegate != null) {
            delegate.showLoading();
        }

        OrderListRequestEx request = new OrderListRequestEx();
        request.pageNo = pageNo;
        request.queryType = rpcType;
        request.needTab = "false";
        request.platform = "android";

        O2OLog.getInstance().debug(TAG, "startRpc rpcType :" + rpcType);
        // Without a last location both coordinates are sent as -360 and cityId is left unset.
        LBSLocation lastLocation = LBSLocationWrap.getInstance().getLastLocation("o2oPurchase", false);
        if (lastLocation != null) {
            request.locationX = lastLocation.getLongitude();
            request.locationY = lastLocation.getLatitude();
            request.cityId = CityHelper.getHomeDistrictCode();
        } else {
            request.locationX = -360;
            request.locationY = -360;
        }
        // Each call makes a new model and executor and replaces the fields, so onDestroy and
        // onPullRefresh only reach the latest executor.
        rpcModel = new OrderListRpcModel(request, false);
        rpcExecutor = new RpcExecutor<OrderListResponseEx>(rpcModel, activity);
        rpcExecutor.setNeedThrowFlowLimit(false);
        rpcExecutor.setListener(this);
        rpcExecutor.run();
    }

}
