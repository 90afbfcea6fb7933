package com.alipay.mbuyer.common.service.rpc.order;

public interface OrderService {

    com.alipay.mbuyer.common.service.dto.order.cancel.OrderDeleteResponse deleteOrder(com.alipay.mbuyer.common.service.dto.order.cancel.OrderDeleteRequest orderDeleteRequest);

    com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailResponse queryOrderDetail(com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailRequest orderDetailRequest);

    com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelCheckResponse cancelCheck(com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelCheckRequest orderCancelCheckRequest);

    com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelResponse cancelOrder(com.alipay.mbuyer.common.service.dto.order.cancel.OrderCancelRequest orderCancelRequest);
}
