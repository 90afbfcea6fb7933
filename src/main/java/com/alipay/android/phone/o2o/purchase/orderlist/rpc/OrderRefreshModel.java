package com.alipay.android.phone.o2o.purchase.orderlist.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbconsume.common.dto.order.list.OrderRefreshRequestEx;
import com.alipay.kbconsume.common.dto.order.list.OrderRefreshResponseEx;
import com.alipay.kbconsume.common.service.facade.order.OrderListService;

/**
 * Fetches one order of the list again (after it changed), or tells that it is to be removed.
 */
public class OrderRefreshModel extends BaseRpcModel<OrderListService, OrderRefreshResponseEx, OrderRefreshRequestEx> {

    public OrderRefreshModel(OrderRefreshRequestEx request) {
        super(OrderListService.class, request);
    }

    @Override
    protected OrderRefreshResponseEx requestData(OrderListService orderListService) {
        return orderListService.refreshOrder(mRequest);
    }
}
