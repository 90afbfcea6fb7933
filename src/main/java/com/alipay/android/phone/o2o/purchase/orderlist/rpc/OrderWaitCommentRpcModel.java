package com.alipay.android.phone.o2o.purchase.orderlist.rpc;

import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbcomment.common.service.rpc.api.comment.CommentTaskRpcService;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentTaskQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;

/**
 * Asks for the comment tasks of a page (the order list's "wait for comment" dialog): the answer
 * is a dynamic block with its template and data.
 */
public class OrderWaitCommentRpcModel extends BaseRpcModel<CommentTaskRpcService, DynamicResponse, CommentTaskQueryRpcReq> {

    public OrderWaitCommentRpcModel(CommentTaskQueryRpcReq request) {
        super(CommentTaskRpcService.class, request);
    }

    @Override
    protected DynamicResponse requestData(CommentTaskRpcService service) {
        return service.queryCommentTask(mRequest);
    }
}
