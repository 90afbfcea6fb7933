package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.comment.DeleteMyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/**
 * Sends deleteMyWaitComment: takes one order off the user's orders waiting for a comment.
 */
public class O2OMyLorrezoOrderDeleteModel extends BaseRpcModel {

    public O2OMyLorrezoOrderDeleteModel(DeleteMyWaitCommentRequest request) {
        super(CommentService.class, request);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    /** A delete is not sent again by itself. */
    @Override
    public boolean allowRetry() {
        return false;
    }

    @Override
    protected Object requestData(Object rpcService) {
        CommentService commentService = (CommentService) rpcService;
        Object response = null;
        if (mRequest != null) {
            response = commentService.deleteMyWaitComment((DeleteMyWaitCommentRequest) mRequest);
        }
        return response;
    }

    /** Reuses the request; each call writes the order, its time and its business type. */
    public void setRequestParameter(String orderId, long orderTime, String orderBizType) {
        if (mRequest == null) {
            mRequest = new DeleteMyWaitCommentRequest();
        }
        DeleteMyWaitCommentRequest request = (DeleteMyWaitCommentRequest) mRequest;
        request.orderId = orderId;
        request.orderTime = orderTime;
        request.orderBizType = orderBizType;
    }
}
