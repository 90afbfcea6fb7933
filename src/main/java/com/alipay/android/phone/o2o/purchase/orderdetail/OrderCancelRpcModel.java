package com.alipay.android.phone.o2o.purchase.orderdetail;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelRequest;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelResponse;
import com.alipay.mbuyer.common.service.rpc.order.OrderService;

/** Cancels the order with the reason the user picked. */
public class OrderCancelRpcModel extends BaseRpcModel<OrderService, OrderCancelResponse, OrderCancelRequest> {

    public OrderCancelRpcModel(OrderCancelRequest request) {
        super(OrderService.class, request);
    }

    @Override
    protected OrderCancelResponse requestData(OrderService service) {
        return service.cancelOrder(mRequest);
    }
}
