package com.alipay.android.phone.o2o.comment;

public interface CommentRpcModelListener {

    void doAfterRequestAtWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);

    /** The older list answer; a listener of the block answer ignores it. */
    default void doAfterRequestAtWork(com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse dynamicCommentListQueryResponse) {
    }
}
