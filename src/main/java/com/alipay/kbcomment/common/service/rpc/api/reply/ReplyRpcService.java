/*
 * Client-facing RPC for replies to comments, with one operation to create a reply and one to
 * delete it. Both carry the sign-check and login annotations and are exposed under separate
 * operation type strings. Creation returns its own response type; deletion returns only the shared
 * result envelope.
 */
package com.alipay.kbcomment.common.service.rpc.api.reply;

import com.alipay.kbcomment.common.service.facade.api.common.BaseResult;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommonReplyCreateRpcReq;
import com.alipay.kbcomment.common.service.rpc.request.comment.CommonReplyDeleteRpcReq;
import com.alipay.kbcomment.common.service.rpc.response.comment.CommonReplyCreateRpcResp;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * 评论的回复（暴露给客户端的接口）
 */
public interface ReplyRpcService {
    /**
     * Returns a create-specific response.
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.replyCreate")
    public CommonReplyCreateRpcResp commonReplyCreate(CommonReplyCreateRpcReq commonReplyCreateReq);

    /**
     * Returns only the success flag and result codes.
     */
    @SignCheck
    @CheckLogin
    @OperationType(value = "alipay.kbcomment.replyDelete")
    public BaseResult commonReplyDelete(CommonReplyDeleteRpcReq commonReplyDeleteReq);
}
