package com.alipay.kbcomment.common.service.rpc.api.comment;

public interface DynamicCommentQueryRpcService {

    com.alipay.kbcomment.common.service.rpc.response.DynamicResponse queryDynamicCommentById(com.alipay.kbcomment.common.service.rpc.request.comment.QueryCommentByIdReq queryCommentByIdReq);

    com.alipay.kbcomment.common.service.rpc.response.DynamicResponse queryDynamicCommentsByUser(com.alipay.kbcomment.common.service.rpc.request.comment.QueryCommentByUserReq queryCommentByUserReq);

    com.alipay.kbcomment.common.service.rpc.response.DynamicResponse queryDynamicReplyList(com.alipay.kbcomment.common.service.rpc.request.comment.CommentReplyQueryRpcReq commentReplyQueryRpcReq);
}
