package com.alipay.android.phone.o2o.comment;

public interface CommentDetailModelListener {

    void doAfterRequestAtWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);
}
