package com.alipay.mbuyer.common.service.rpc.order;

public interface OrderService {

    com.alipay.mbuyer.common.service.dto.order.cancel.OrderDeleteResponse deleteOrder(com.alipay.mbuyer.common.service.dto.order.cancel.OrderDeleteRequest orderDeleteRequest);
}
