/*
 * Common RPC response base holding a redirect link, a prompt message and an integer result status;
 * the chat, share and skin results extend it.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import java.io.Serializable;

public class BaseRpcResponse implements Serializable {

    /**
     * 跳转链接
     */
    public String targetUrl;

    /**
     * 提示消息
     */
    public String memo;

    /**
     * 结果状态
     */
    public int resultStatus;

}
