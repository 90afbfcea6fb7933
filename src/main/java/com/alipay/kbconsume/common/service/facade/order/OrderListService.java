package com.alipay.kbconsume.common.service.facade.order;
public interface OrderListService {
    com.alipay.kbconsume.common.dto.order.list.OrderListResponseEx queryOrderList(com.alipay.kbconsume.common.dto.order.list.OrderListRequestEx orderListRequestEx);
    // The order count and one-order refresh calls; their operation types are not known from the tree.
    com.alipay.kbconsume.common.dto.order.list.OrderCountResponse queryOrderCount(com.alipay.kbconsume.common.dto.order.list.OrderCountRequest orderCountRequest);
    com.alipay.kbconsume.common.dto.order.list.OrderRefreshResponseEx refreshOrder(com.alipay.kbconsume.common.dto.order.list.OrderRefreshRequestEx orderRefreshRequestEx);
}
