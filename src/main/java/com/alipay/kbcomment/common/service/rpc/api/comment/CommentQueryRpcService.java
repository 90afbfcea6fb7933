package com.alipay.kbcomment.common.service.rpc.api.comment;

import com.alipay.kbcomment.common.service.rpc.request.comment.CommentActivityRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentPageQueryExtRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommentPageQueryRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentActivityQueryRpcResp;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommentPageQueryRpcResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 评论查询的rpc接口（暴露给客户端的接口）
 */
public interface CommentQueryRpcService {
    /**
     * 查询评论列表
     * @param req
     * @return CommentPageQueryRpcResp
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.comment.commentList")
    public CommentPageQueryRpcResp pageQueryCommentList(CommentPageQueryRpcReq req);

    /**
     * 查询外连评论列表
     * @param req
     * @return CommentPageQueryRpcResp
     */
    @SignCheck
    @OperationType(value = "alipay.kbcomment.comment.commentListExternal")
    public CommentPageQueryRpcResp pageQueryCommentListExternal(CommentPageQueryExtRpcReq req);

    /**
     * 查询评论活动
     * @param commentActivityRpcReq
     * @return CommentActivityQueryRpcResp
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.comment.topicActivity")
    public CommentActivityQueryRpcResp queryCommentActivity(CommentActivityRpcReq commentActivityRpcReq);
}
