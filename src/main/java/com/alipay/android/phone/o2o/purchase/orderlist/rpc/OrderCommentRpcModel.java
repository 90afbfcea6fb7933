package com.alipay.android.phone.o2o.purchase.orderlist.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.WaitingCommentRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.OrderWaitCommentRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.OrderWaitCommentRpcResp;

/**
 * Loads a page of the orders that wait for a comment (the order list's comment tab).
 */
public class OrderCommentRpcModel extends BaseRpcModel<WaitingCommentRpcService, OrderWaitCommentRpcResp, OrderWaitCommentRpcReq> {

    public OrderCommentRpcModel(OrderWaitCommentRpcReq request) {
        super(WaitingCommentRpcService.class, request);
    }

    @Override
    protected OrderWaitCommentRpcResp requestData(WaitingCommentRpcService service) {
        return service.orderWaitComment(mRequest);
    }
}
