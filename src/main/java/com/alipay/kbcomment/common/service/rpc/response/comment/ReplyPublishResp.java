/*
 * Response to publishing a reply. It holds result status fields, with success starting false, and
 * the published reply's info object.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

import com.alipay.kbcomment.common.service.rpc.model.reply.ReplyRpcInfo;

public class ReplyPublishResp {

    /**
     * 成功标识
     */
    public boolean success = false;

    /**
     * 结果码
     */
    public String resultCode;

    /**
     * 结果描述
     */
    public String resultDesc;

    /**
     * rpc响应
     */
    public String resultView;

    /**
     * 回复信息
     */
    public ReplyRpcInfo replyRpcInfo;
}
