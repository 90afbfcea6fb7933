package com.alipay.android.phone.o2o.purchase.orderdetail;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailRequest;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailResponse;
import com.alipay.mbuyer.common.service.rpc.order.OrderService;

/** The order detail page's answer: the order's blocks, its data (buttons ...) and numbers. */
public class OrderDetailRpcModel extends BaseRpcModel<OrderService, OrderDetailResponse, OrderDetailRequest> {

    public OrderDetailRpcModel(OrderDetailRequest request) {
        super(OrderService.class, request);
    }

    @Override
    protected OrderDetailResponse requestData(OrderService service) {
        return service.queryOrderDetail(mRequest);
    }
}
