/*
 * Wraps the order-list query as an RPC model. The base class is given the service interface, the
 * request and the ueo flag, and requestData calls queryOrderList with the stored request. The
 * result code and description are read from the response's errorCode and errorMsg. When the flag
 * is set, onUeoRpcDone runs after each query returns.
 */
package com.alipay.android.phone.o2o.purchase.orderlist.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbconsume.common.dto.order.list.OrderListRequestEx;
import com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx;
import com.alipay.kbconsume.common.service.facade.order.OrderListService;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;

public class OrderListRpcModel extends BaseRpcModel<OrderListService, OrderListResponseEx, OrderListRequestEx> {
    private boolean ueoEnabled;

    public OrderListRpcModel(OrderListRequestEx orderListRequestEx, boolean ueoEnabled) {
        super(OrderListService.class, orderListRequestEx, ueoEnabled);
        this.ueoEnabled = ueoEnabled;
    }

    @Override
    public String getResultCode() {
        OrderListResponseEx orderListResponseEx = getResponse();
        // With no response held yet, an empty string is returned instead of reading errorCode.
        return orderListResponseEx == null ? "" : orderListResponseEx.errorCode;
    }

    @Override
    public String getResultDesc() {
        OrderListResponseEx orderListResponseEx = getResponse();
        return orderListResponseEx == null ? "" : orderListResponseEx.errorMsg;
    }

    @Override
    public RpcRunConfig getRpcRunConfig() {
        RpcRunConfig rpcRunConfig = super.getRpcRunConfig();
        // Starts from the base class's config and replaces only its loadingMode.
        rpcRunConfig.loadingMode = LoadingMode.UNAWARE;
        return rpcRunConfig;
    }

    @Override
    protected OrderListResponseEx requestData(OrderListService orderListService) {
        OrderListResponseEx queryOrderList = orderListService.queryOrderList(mRequest);
        // onUeoRpcDone runs only after queryOrderList returns; if the call throws, it is skipped.
        if (this.ueoEnabled) {
            onUeoRpcDone();
        }
        return queryOrderList;
    }
}
