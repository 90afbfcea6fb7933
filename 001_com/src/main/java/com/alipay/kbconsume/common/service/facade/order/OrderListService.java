package com.alipay.kbconsume.common.service.facade.order;

public interface OrderListService {

    com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx queryOrderList(com.alipay.kbconsume.common.dto.order.list.OrderListRequestEx orderListRequestEx);
}
