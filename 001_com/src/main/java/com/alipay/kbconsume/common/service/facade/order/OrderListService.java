package com.alipay.kbconsume.common.service.facade.order;

public interface OrderListService {

    Object queryOrderList(com.alipay.kbconsume.common.dto.order.list.OrderListRequestEx orderListRequestEx);
}
