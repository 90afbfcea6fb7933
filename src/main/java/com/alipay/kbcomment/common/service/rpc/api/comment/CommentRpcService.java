/*
 * Client-facing RPC for publishing a reply: one method takes the reply request and returns its own
 * response type. Like the other comment calls, it carries both the sign-check and login
 * annotations.
 */
package com.alipay.kbcomment.common.service.rpc.api.comment;

import com.alipay.kbcomment.common.service.rpc.request.comment.ReplyPublishReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.ReplyPublishResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 评论rpc接口（暴露给客户端的接口）
 */
public interface CommentRpcService {
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.publishReply")
    public ReplyPublishResp publishReply(ReplyPublishReq replyPublishReq);
}
