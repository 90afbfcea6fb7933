/*
 * Requests an order count for one query type and broadcasts it to a tab. The presenter serves as
 * its own RPC listener: requestData saves the tab index, builds an OrderCountRequest marked with
 * platform "android", and runs it through a fresh RpcExecutor bound to the activity. onSuccess
 * then posts an OrderCountToTabRpcMessage with the count and the saved index, while failures and
 * gateway exceptions are only logged. onDestroy clears the listener and drops the executor, model
 * and activity references.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderlist.message.OrderCountToTabRpcMessage;
import com.alipay.android.phone.o2o.purchase.orderlist.rpc.OrderCountRpcModel;
import com.alipay.kbconsume.common.dto.order.list.OrderCountRequest;
import com.alipay.kbconsume.common.dto.order.list.OrderCountResponse;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderCountPresenter implements RpcExecutor.OnRpcRunnerListener {
    private RpcExecutor executor = null;
    private Activity activity;
    /**
     * Written by each requestData call and read in onSuccess, so overlapping requests share one
     * value and the latest call decides the target tab.
     */
    private int tabIndex;

    private OrderCountRpcModel countModel;

    public OrderCountPresenter(Activity activity) {
        this.activity = activity;
    }

    public void onDestroy() {
        if (executor != null) {
            executor.clearListener();
            executor = null;
        }
        if (countModel != null) {
            countModel = null;
        }
        activity = null;
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
        O2OLog.getInstance().debug("OrderListFragment", "OrderCountPresenter onSuccess");
        if (o != null && o instanceof OrderCountResponse) {
            OrderCountResponse data = (OrderCountResponse) o;
            // The count is forwarded as the response holds it, without the "99+" capping done in
            // the comment presenter.
            RouteManager.getInstance().post(new OrderCountToTabRpcMessage(data.count, tabIndex));
            O2OLog.getInstance().debug("OrderListFragment", "OrderCountToTabRpcMessage post: " + data.count);

        }
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
        O2OLog.getInstance().debug("OrderListFragment", "OrderCountPresenter rpc is onFailed :" + s1);
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
        O2OLog.getInstance().debug("OrderListFragment", "OrderCountPresenter rpc is onGwException :" + s);
    }

    public void requestData(String queryType, int tabIndex) {
        // Returns before tabIndex is stored, so a skipped request leaves the previous index in
        // place.
        if (AlipayUtils.isLorrezoTourist())
            return;

        this.tabIndex = tabIndex;

        OrderCountRequest request = new OrderCountRequest();
        request.queryType = queryType;
        request.platform = "android";

        countModel = new OrderCountRpcModel(request);

        executor = new RpcExecutor<>(countModel, this.activity);
        executor.setListener(OrderCountPresenter.this);
        executor.run();
    }
}
