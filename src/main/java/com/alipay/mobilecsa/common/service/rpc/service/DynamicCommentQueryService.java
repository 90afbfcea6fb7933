package com.alipay.mobilecsa.common.service.rpc.service;

public interface DynamicCommentQueryService {

    com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicMyWaitCommentResponse queryDynamicMyWaitCommentList(com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicMyWaitCommentRequest dynamicMyWaitCommentRequest);

    com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse queryDynamicCommentList(com.alipay.mobilecsa.common.service.rpc.request.comment.DynamicCommentListQueryRequest dynamicCommentListQueryRequest);
}
