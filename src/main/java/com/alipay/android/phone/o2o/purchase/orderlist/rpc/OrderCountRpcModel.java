package com.alipay.android.phone.o2o.purchase.orderlist.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbconsume.common.dto.order.list.OrderCountRequest;
import com.alipay.kbconsume.common.dto.order.list.OrderCountResponse;
import com.alipay.kbconsume.common.service.facade.order.OrderListService;

/**
 * Asks the order service how many orders of a query type the user has (the order tabs' counts).
 */
public class OrderCountRpcModel extends BaseRpcModel<OrderListService, OrderCountResponse, OrderCountRequest> {

    public OrderCountRpcModel(OrderCountRequest request) {
        super(OrderListService.class, request);
    }

    @Override
    protected OrderCountResponse requestData(OrderListService orderListService) {
        return orderListService.queryOrderCount(mRequest);
    }
}
