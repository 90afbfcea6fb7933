package com.alipay.mobilecsa.common.service.rpc.service;

public interface DynamicCommentQueryService {

    Object queryDynamicMyWaitCommentList(com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicMyWaitCommentRequest dynamicMyWaitCommentRequest);
}
