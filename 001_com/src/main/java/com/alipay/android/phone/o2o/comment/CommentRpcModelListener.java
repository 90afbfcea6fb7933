package com.alipay.android.phone.o2o.comment;

public interface CommentRpcModelListener {

    void doAfterRequestAtWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    Object doAfterRequestAtWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse dynamicCommentListQueryResponse);
}
