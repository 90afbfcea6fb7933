package com.alipay.android.phone.o2o.comment;

public interface MyOrderRpcModelListener {

    void doAfterRequestAtWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse dynamicMyWaitCommentResponse);
}
