package com.alipay.mobilecsa.model;

import com.alipay.android.phone.o2o.comment.O2oCommentBizUtil;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.mobilecsa.common.service.rpc.request.comment.MyWaitCommentRequest;
import com.alipay.mobilecsa.common.service.rpc.response.comment.MyWaitCommentResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;

/**
 * Queries the orders still waiting for a comment on CommentService, one page (the plain answer;
 * DynamicO2OMyLorrezoOrderQueryModel asks for the block answer).
 */
public class O2OMyLorrezoOrderQueryModel extends BaseRpcModel {

    public O2OMyLorrezoOrderQueryModel(MyWaitCommentRequest myWaitCommentRequest) {
        super(CommentService.class, myWaitCommentRequest);
        this.putBundleInfoHeader(O2oCommentBizUtil.getBundleName(), O2oCommentBizUtil.getBundleVersion());
    }

    @Override
    protected Object requestData(Object rpcService) {
        if (mRequest == null) {
            return null;
        }
        return ((CommentService) rpcService).queryMyWaitCommentList((MyWaitCommentRequest) mRequest);
    }

    /** Orders up to endTime, page pageNumber of pageSize orders. */
    public void setRequestParameter(String endTime, int pageSize, int pageNumber) {
        if (mRequest == null) {
            mRequest = new MyWaitCommentRequest();
        }
        MyWaitCommentRequest request = (MyWaitCommentRequest) mRequest;
        request.endTime = endTime;
        request.pageSize = pageSize;
        request.pageNumber = pageNumber;
        request.systemType = "android";
    }
}
