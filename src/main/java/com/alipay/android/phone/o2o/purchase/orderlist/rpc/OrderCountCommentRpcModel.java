package com.alipay.android.phone.o2o.purchase.orderlist.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.WaitingCommentRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.WaitCommentCountReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.WaitCommentCountRpcResp;

/**
 * Asks how many orders wait for a comment (the comment tab's badge).
 */
public class OrderCountCommentRpcModel extends BaseRpcModel<WaitingCommentRpcService, WaitCommentCountRpcResp, WaitCommentCountReq> {

    public OrderCountCommentRpcModel(WaitCommentCountReq request) {
        super(WaitingCommentRpcService.class, request);
    }

    @Override
    protected WaitCommentCountRpcResp requestData(WaitingCommentRpcService service) {
        return service.waitCommentCount(mRequest);
    }
}
