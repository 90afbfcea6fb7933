/*
 * Deletes a single order and updates the order list fragment with the result. requestData builds
 * an OrderDeleteRequest, wraps it in the inner OrderDeleteModel and runs it with the presenter as
 * listener. On success the fragment removes the item through deleteItemData; on failure or gateway
 * exception a short toast shows the model's result text, which is the server's error message or a
 * fixed fallback. onDestroy clears the executor's listener and releases the model and fragment,
 * which turns off both the removal and the toast.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.purchase.orderlist.fragment.OrderListFragment;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderDeleteRequest;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderDeleteResponse;
import com.alipay.mbuyer.common.service.rpc.order.OrderService;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

public class OrderDeletePresenter implements RpcExecutor.OnRpcRunnerListener {
    private OrderListFragment fragment;

    private RpcExecutor executor = null;

    /**
     * Kept after the request is sent so that the failure callbacks can read the response's error
     * message through getResultDesc.
     */
    private OrderDeleteModel deleteModel;

    public OrderDeletePresenter(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    public void onDestroy() {
        if (executor != null) {
            executor.clearListener();
            executor = null;
        }
        if (deleteModel != null) {
            deleteModel = null;
        }

        fragment = null;
    }

    @Override
    public void onSuccess(RpcExecutor rpcExecutor, Object o, boolean b) {
        O2OLog.getInstance().debug("OrderListFragment", "OrderDeletePresenter onSuccess");
        // fragment is null after onDestroy, so a late success changes nothing in the list.
        if (fragment != null) {
            fragment.deleteItemData();
        }
    }

    @Override
    public void onFailed(RpcExecutor rpcExecutor, String s, String s1, boolean b) {
        O2OLog.getInstance().debug("OrderListFragment", "OrderDeletePresenter onFailed");
        // Both references are nulled in onDestroy; the toast is then skipped, since
        // fragment.getActivity() could not be reached.
        if (deleteModel != null && fragment != null) {
            AUToast.makeToast(fragment.getActivity(), 0, deleteModel.getResultDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
        O2OLog.getInstance().debug("OrderListFragment", "OrderDeletePresenter onGwException");
        if (deleteModel != null && fragment != null) {
            AUToast.makeToast(fragment.getActivity(), 0, deleteModel.getResultDesc(), Toast.LENGTH_SHORT).show();
        }
    }

    public void requestData(String orderNo, String orderType) {
        if (AlipayUtils.isLorrezoTourist())
            return;

        O2OLog.getInstance().debug("OrderListFragment", "OrderDeletePresenter requestData:" + orderNo);

        OrderDeleteRequest request = new OrderDeleteRequest();
        request.orderNo = orderNo;
        request.platform = "android";
        request.orderType = orderType;

        deleteModel = new OrderDeleteModel(request);

        // The fragment is passed as the executor's context, so a request made after onDestroy
        // would receive null here.
        executor = new RpcExecutor<>(deleteModel, this.fragment);
        executor.setListener(OrderDeletePresenter.this);
        executor.run();
    }

    class OrderDeleteModel extends BaseRpcModel<OrderService, OrderDeleteResponse, OrderDeleteRequest> {
        private OrderDeleteRequest request;

        public OrderDeleteModel(OrderDeleteRequest request) {
            super(OrderService.class, request);
            this.request = request;
        }

        /**
         * Returns the response's errorMsg when a response exists and the message is non-empty; a
         * null response or an empty message gives the fixed fallback text.
         */
        @Override
        public String getResultDesc() {
            OrderDeleteResponse response = getResponse();
            if (response != null && !TextUtils.isEmpty(response.errorMsg)) {
                return response.errorMsg;
            }
            return "系统正忙，请稍后再试";
        }

        @Override
        public RpcRunConfig getRpcRunConfig() {
            // Starts from the base configuration so that only the loading mode changes, with
            // loading shown in the title bar.
            RpcRunConfig config = super.getRpcRunConfig();
            config.loadingMode = LoadingMode.TITLEBAR_LOADING;
            return config;
        }

        @Override
        protected OrderDeleteResponse requestData(OrderService orderService) {
            return orderService.deleteOrder(request);
        }
    }
}
