package com.alipay.android.phone.o2o.purchase.orderdetail;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelCheckRequest;
import com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelCheckResponse;
import com.alipay.mbuyer.common.service.rpc.order.OrderService;

/** Asks whether the order may be cancelled and for the reasons the user picks from. */
public class OrderCancelCheckRpcModel extends BaseRpcModel<OrderService, OrderCancelCheckResponse, OrderCancelCheckRequest> {

    public OrderCancelCheckRpcModel(OrderCancelCheckRequest request) {
        super(OrderService.class, request);
    }

    @Override
    protected OrderCancelCheckResponse requestData(OrderService service) {
        return service.cancelCheck(mRequest);
    }
}
