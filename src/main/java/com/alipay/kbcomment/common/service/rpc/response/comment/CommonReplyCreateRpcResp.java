/*
 * Response to a reply creation. Success starts false, and it holds result code, description and
 * view, and the new reply's ID.
 */
package com.alipay.kbcomment.common.service.rpc.response.comment;

public class CommonReplyCreateRpcResp {


    /**
     * 成功标志
     */
    public boolean success = false;

    /**
     * 错误码
     */
    public String resultCode;

    /**
     * 错误描述
     */
    public String resultDesc;

    /**
     * rpc响应
     */
    public String resultView;

    /**
     * 创建成功的回复
     */
    public String replyId;
}
