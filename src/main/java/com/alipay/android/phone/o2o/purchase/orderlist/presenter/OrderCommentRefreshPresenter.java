/*
 * Fetches the number of orders still waiting for a comment, in two ways, for an order-comment
 * fragment. requestData(int) asks for the overall count with empty order fields, caps it at "99+"
 * and posts it through RouteManager as an OrderCountToTabRpcMessage for the stored tab index; the
 * requesting flag drops repeat calls until one of its callbacks arrives. requestData(int, String,
 * String) queries one order; a count of zero removes that item from the fragment and is reported
 * to the registered CallBack. Both paths write the shared tabIndex field, and onDestroy clears
 * both executors' listeners and releases the fragment.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderCommentFragment;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderCountToTabRpcMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderCountCommentRpcModel;
import com.alipay.kbcomment.common.service.rpc.request.comment.WaitCommentCountReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.WaitCommentCountRpcResp;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderCommentRefreshPresenter {
    private OrderCommentFragment fragment;
    private RpcExecutor refreshExecutor = null;
    private RpcExecutor countExecutor = null;
    private int tabIndex;
    /**
     * Set before the overall count request runs and reset in each of its three callbacks; only the
     * overall count path checks it, so the single-order refresh is never blocked by it.
     */
    private boolean requesting = false;
    private CallBack callBack;

    public OrderCommentRefreshPresenter(OrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    public void onDestroy() {
        if (refreshExecutor != null) {
            refreshExecutor.clearListener();
            refreshExecutor = null;
        }
        if (countExecutor != null) {
            countExecutor.clearListener();
            countExecutor = null;
        }
        fragment = null;
    }

    /**
     * Returns early while an earlier count request is pending or when
     * AlipayUtils.isLorrezoTourist() is true; in both cases tabIndex keeps its previous value.
     */
    public void requestData(int tabIndex) {
        if (requesting)
            return;
        if (AlipayUtils.isLorrezoTourist())
            return;

        requesting = true;
        this.tabIndex = tabIndex;
        WaitCommentCountReq request = new WaitCommentCountReq();
        // Unlike the single-order overload, the order number and type are left empty here.
        request.orderNo = "";
        request.orderType = "";

        OrderCountCommentRpcModel model = new OrderCountCommentRpcModel(request);

        countExecutor = new RpcExecutor(model, fragment);
        countExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                // Reset before the type check, so an unexpected response object still lets the
                // next requestData call run.
                requesting = false;
                O2OLog.getInstance().debug("OrderCommentFragment", "count onSuccess");
                if (o != null && o instanceof WaitCommentCountRpcResp) {
                    WaitCommentCountRpcResp data = (WaitCommentCountRpcResp) o;
                    String total;
                    // For example, a count of 150 becomes "99+", while 42 becomes "42".
                    if (data.count > 99) {
                        total = "99+";
                    } else {
                        total = String.valueOf(data.count);
                    }
                    // tabIndex is read when the response arrives, so another requestData call made
                    // in the meantime changes which tab receives this count.
                    RouteManager.getInstance().post(new OrderCountToTabRpcMessage(total, OrderCommentRefreshPresenter.this.tabIndex));
                }
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
                requesting = false;
                O2OLog.getInstance().debug("OrderCommentFragment", "count onFailed :" + s1);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                requesting = false;
                O2OLog.getInstance().debug("OrderCommentFragment", "count onGwException :" + s);
            }
        });
        countExecutor.run();
        O2OLog.getInstance().debug("OrderCommentFragment", "OrderCommentFragment 查询待评价数量");
    }

    /**
     * Unlike the overall count, this path has neither the requesting guard nor the tourist check,
     * and each call replaces refreshExecutor.
     */
    public void requestData(int tabIndex, String orderNo, String orderType) {
        this.tabIndex = tabIndex;
        WaitCommentCountReq request = new WaitCommentCountReq();
        request.orderNo = orderNo;
        request.orderType = orderType;

        OrderCountCommentRpcModel model = new OrderCountCommentRpcModel(request);

        refreshExecutor = new RpcExecutor(model, fragment);
        refreshExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
                O2OLog.getInstance().debug("OrderCommentFragment", "refresh onSuccess");
                if (o instanceof WaitCommentCountRpcResp) {
                    WaitCommentCountRpcResp response = (WaitCommentCountRpcResp) o;

                    // fragment is null after onDestroy; the item is then not deleted, but the
                    // callback below still fires.
                    if (fragment != null) {
                        if (response.count == 0) {
                            O2OLog.getInstance().debug("OrderCommentFragment", "refresh 需要删除当前待评价");
                            fragment.deleteItemData();
                        }
                    }

                    if (callBack != null) {
                        // Passes true exactly when the server reports a count of zero for this
                        // order, which is the case that removes the item.
                        callBack.onSuccess(response.count == 0);
                    }
                }
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
                // Failures are only logged; the CallBack is not invoked, so callers receive
                // nothing on this path.
                O2OLog.getInstance().debug("OrderCommentFragment", "refresh onFailed :" + s1);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                O2OLog.getInstance().debug("OrderCommentFragment", "refresh onGwException :" + s);
            }
        });

        refreshExecutor.run();
        O2OLog.getInstance().debug("OrderCommentFragment", "OrderCommentFragment 单个待评价刷新");
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives true when the refreshed order has a count of zero and false for any other count.
     */
    public interface CallBack {
        void onSuccess(boolean status);
    }
}
