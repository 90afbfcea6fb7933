package com.alipay.android.phone.o2o.comment;

public interface CommentDetailModelListener {

    Object doAfterRequestAtWork(com.alipay.kbcomment.common.service.rpc.response.DynamicResponse dynamicResponse);
}
