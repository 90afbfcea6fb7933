/*
 * Loads the list of orders waiting for a comment and drives an OrderCommentDelegate that shows it,
 * while an OrderCommentRefreshPresenter handles tab counts and single-order refreshes. The
 * constructor reads the tab arguments, wires delegate callbacks for retry, load-more and
 * pull-refresh, and subscribes to three route messages; onDestroy undoes all of this. Each request
 * goes through startRpc: onDataSuccessAtBg stores and converts the response, then onSuccess
 * updates the view and keeps lastId for paging, while onFailed and onGwException show an error
 * view and report the failure.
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

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.scrollable.ScrollableLayout;
import com.alipay.android.phone.o2o.o2ocommon.model.BaseRouteMessage;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.delegate.OrderCommentDelegate;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderCommentFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderListFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderItemRefreshMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderListResumeMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderRefreshCountMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderCommentRpcModel;
import com.alipay.android.phone.o2o.purchase.orderlist.utils.OrderListUtils;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.kbcomment.common.service.rpc.request.comment.OrderWaitCommentRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.OrderWaitCommentRpcResp;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class OrderCommentPresenter implements RpcExecutor.OnRpcRunnerListenerForData, IRouteCallback<BaseRouteMessage> {
    private Activity activity;
    private OrderWaitCommentRpcResp rpcResp;
    private View rootView;
    private boolean canCount = false;//show comment tab count
    private boolean fromTab = false;
    /**
     * Guards startRpc so only one request runs at a time; every result callback and each delegate
     * callback resets it.
     */
    private boolean loading = false;
    private OrderCommentDelegate delegate;
    private int index;
    private OrderCommentRefreshPresenter refreshPresenter;
    /**
     * orderNo holds an order changed elsewhere and waiting for a single refresh; while it is set,
     * startPullRpc and resume messages skip the full pull.
     */
    private String rpcType, orderNo = null;
    private String orderType, dataType;
    private OrderListResumeMessage resumeMessage;
    private OrderItemRefreshMessage refreshMessage;
    private RpcExecutor rpcExecutor;
    private OrderCommentRpcModel rpcModel;
    /**
     * Paging cursor from the last non-empty response, sent with load-more requests.
     */
    private String lastId;

    public OrderCommentPresenter(Activity activity, Bundle b) {
        this.activity = activity;
        if (b != null) {
            rpcType = b.getString("type");
            // Read as a string: only a value equal to true, ignoring case, enables counts; a
            // missing key gives false.
            canCount = Boolean.valueOf(b.getString("canCount"));
            // A missing index stays -1, which makes setCountTab do nothing.
            index = b.getInt("index", -1);
            fromTab = b.getBoolean("fromTab");
        }
        if (delegate == null) {
            delegate = new OrderCommentDelegate(activity, new OrderCommentDelegate.DelegateCallBack() {
                // Resets loading before retrying so startRpc cannot be skipped by a request still
                // marked as running.
                @Override public void onEmptyClick() {
                    //tap operation after exception
                    loading = false;
                    // With a null cursor the list reloads from the start, and the tab count is
                    // requested again.
                    startRpc(null);
                    setCountTab();
                }

                // Continues from lastId, the cursor saved by the last non-empty onSuccess.
                @Override public void onLoadMore() {
                    loading = false;
                    startRpc(lastId);
                }

                @Override public void onPullRefresh() {
                    // clearListener on the running executor, together with resetting loading, lets
                    // a pull restart while an earlier request is still in flight.
                    if (rpcExecutor != null) {
                        rpcExecutor.clearListener();
                    }
                    loading = false;
                    //pull operation
                    startRpc(null);
                    setCountTab();
                }
            });
            delegate.setRpcType(rpcType);
        }
        // Subscriptions stay active until onDestroy unsubscribes all three, so onDestroy has to
        // run for every presenter built.
        RouteManager.getInstance().subscribe(OrderItemRefreshMessage.class, this);//deal orderitem refresh
        RouteManager.getInstance().subscribe(OrderListResumeMessage.class, this);//deal startPullRpc
        RouteManager.getInstance().subscribe(OrderRefreshCountMessage.class, this);//deal refresh tab count
    }

    /**
     * Sends one business monitor event tagged with this page and the failure code and message as
     * received.
     */
    private static void reportFailure(String errorCode, String errorMsg) {
        Map<String, String> map = new HashMap<>();
        map.put("PAGE", "ORDER_COMMENT_LIST");
        map.put("REASON_CODE", errorCode);
        map.put("REASON_MSG", errorMsg);
        MonitorBizLogHelper
            .bizLogMonitor("BIZ_O2O_PURCHASE_ORDERLIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_PURCHASE_ORDERLIST_FAILED.value, map);
    }

    public void deleteItemData() {
        // Passes the pending orderNo, which is null when no change message has arrived or it was
        // already handled.
        if (delegate != null) delegate.deleteItemData(orderNo);
    }

    public RecyclerView getRecyclerView() {
        return delegate != null ? delegate.getRecyclerView() : null;
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, ScrollableLayout scrollableLayout) {
        rootView = inflater.inflate(R.layout.order_list_fragment, container, false);
        if (delegate != null) {
            delegate.initDelegateView(rootView, scrollableLayout);
        }
        return rootView;
    }

    @Override
    public void onDataSuccessAtBg(RpcExecutor executor, Object result) {
        O2OLog.getInstance().debug(OrderCommentFragment.TAG, "onDataSuccessAtBg");
        // Stores the response that onSuccess then checks, and lets the delegate turn it into
        // templates in this background step.
        if (result != null && result instanceof OrderWaitCommentRpcResp) {
            if (delegate != null) {
                rpcResp = (OrderWaitCommentRpcResp)result;
                delegate.processTemplates(rpcResp);
            }
        }
    }

    public void onDestroy() {
        // Unsubscribes first so no route message reaches the presenter while its fields are being
        // cleared.
        RouteManager.getInstance().unSubscribe(OrderItemRefreshMessage.class, this);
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
        refreshMessage = null;
        resumeMessage = null;
        orderType = null;
        orderNo = null;
        dataType = null;
        rpcType = null;
        rpcModel = null;
        rpcResp = null;
        rootView = null;
        activity = null;
    }

    @Override
    public void onFailed(RpcExecutor executor, String code, String msg, boolean serviceException) {
        O2OLog.getInstance().error(OrderCommentFragment.TAG, "onFailed: " + msg);
        loading = false;
        //update failure
        if (delegate != null && activity != null) {
            // Service failures always use error type 17, with a fallback text when the message is
            // empty.
            delegate.showErrorView(17, TextUtils.isEmpty(msg) ? activity.getString(R.string.system_error_order) : msg);
        }
        reportFailure(code, msg);
    }

    @Override
    public void onGwException(RpcExecutor executor, int code, String msg) {
        O2OLog.getInstance().error(OrderCommentFragment.TAG, "onGwException: " + msg);
        loading = false;
        //update failure
        if (delegate != null && activity != null) {
            // Example: a network exception code gives 16, an overflow code 19, and any other
            // gateway code 18.
            int errorType = RpcExecutor.isNetworkException(code)
                ? 16
                : RpcExecutor.isOverflowException(code) ? 19 : 18;
            delegate.showErrorView(errorType, TextUtils.isEmpty(msg) ? activity.getString(R.string.net_error) : msg);
        }
        reportFailure(String.valueOf(code), msg);
    }

    public void onResume() {
        // Example: a change message set orderNo with _type equal to this tab's type; only that
        // order is refreshed, and on success orderNo is cleared and OrderRefreshCountMessage is
        // posted so every subscribed presenter refreshes its count.
        if (!TextUtils.isEmpty(orderNo) && StringUtils.equals(rpcType, dataType)) {
            //refresh the single changed order
            if (refreshPresenter != null) {
                O2OLog.getInstance().debug(OrderCommentFragment.TAG, "单个评价刷新请求");
                refreshPresenter.requestData(index, orderNo, orderType);
                refreshPresenter.setCallBack(new OrderCommentRefreshPresenter.CallBack() {
                    @Override public void onSuccess(boolean result) {
                        orderNo = null;
                        RouteManager.getInstance().post(new OrderRefreshCountMessage());//refresh tab counts
                    }
                });
            }
        } else {
            // A change for another list type is dropped here, so it cannot keep blocking full
            // pulls on this tab.
            orderNo = null;
        }
        O2OLog.getInstance().debug(OrderListFragment.TAG, "isOrderTab:" + OrderListUtils.isOrderTab(activity));
        if (OrderListUtils.isOrderTab(activity) || !fromTab) {
            setCountTab();
        }
    }

    //route Message notice
    @Override
    public void onRouteMessage(BaseRouteMessage msg) {
        if (msg != null) {
            if (msg instanceof OrderItemRefreshMessage) {
                refreshMessage = (OrderItemRefreshMessage)msg;
                JSONObject data = refreshMessage.data;
                if (data != null) {
                    // Recorded only; the refresh itself happens on the next onResume.
                    orderNo = data.getString("orderNo");
                    orderType = data.getString("orderType");
                    dataType = data.getString("_type");
                }
                O2OLog.getInstance().debug(OrderCommentFragment.TAG, "OrderItemRefreshMessage");
            } else if (msg instanceof OrderListResumeMessage) {
                resumeMessage = (OrderListResumeMessage)msg;
                // Only the tab whose index matches pulls, and not while a single-order refresh is
                // pending.
                if (index == resumeMessage.index && TextUtils.isEmpty(orderNo)) {
                    O2OLog.getInstance().debug(OrderCommentFragment.TAG, "OrderListResumeMessage");
                    startPullRpc();
                }
            } else if (msg instanceof OrderRefreshCountMessage) {
                setCountTab();
            }
        }
    }

    @Override
    public void onSuccess(RpcExecutor executor, Object result, boolean b) {
        O2OLog.getInstance().debug(OrderCommentFragment.TAG, "onSuccess");
        loading = false;
        //update success
        if (result != null && rpcResp != null && rpcResp.orders != null && rpcResp.orders.size() > 0) {
            if (delegate != null) {
                delegate.updateUI();
            }
            // lastId advances only with a non-empty page, so an empty response leaves the cursor
            // where it was.
            if (rpcResp != null)
                lastId = rpcResp.lastId;
        } else {
            if (activity != null && delegate != null) {
                delegate.showErrorView(17, activity.getString(R.string.system_error_order));
            }
        }
    }

    //header tab send, update tab counts
    public void setCountTab() {
        // Needs counting enabled by the arguments, a refresh presenter from setRefreshPresenter,
        // and an index of at least 0.
        if (canCount && refreshPresenter != null && index >= 0) {
            O2OLog.getInstance().debug(OrderCommentFragment.TAG, "头部tab数值请求 canCount:" + canCount);
            refreshPresenter.requestData(index);
        }
    }

    public void setRefreshPresenter(OrderCommentFragment fragment) {
        // Created once per presenter, bound to the fragment that owns it.
        if (refreshPresenter == null) {
            refreshPresenter = new OrderCommentRefreshPresenter(fragment);
        }
    }

    public void startPullRpc() {
        // Skipped while a single-order refresh is pending, so the full reload does not replace
        // that targeted refresh.
        if (TextUtils.isEmpty(orderNo)) {
            if (delegate != null)
                delegate.setPullRefresh(true);
            startRpc(null);
        }
    }

    public void startRpc(String id) {
        // Tourist accounts never request, and loading stays false for them.
        if (!loading && !AlipayUtils.isLorrezoTourist()) {
            loading = true;
            if (delegate != null)
                delegate.showLoading();
            OrderWaitCommentRpcReq req = new OrderWaitCommentRpcReq();
            req.lastId = id;
            req.systemType = "android";
            // A new model and executor are built per request; the field keeps only the latest,
            // which onPullRefresh and onDestroy clear.
            rpcModel = new OrderCommentRpcModel(req);
            rpcExecutor = new RpcExecutor<>(rpcModel, activity);
            rpcExecutor.setListener(this);
            rpcExecutor.run();
            O2OLog.getInstance().debug(OrderCommentFragment.TAG, "startRpc");
        }
    }
}
