/*
 * Result that holds one message id and a tip to display, on top of the base redirect link, memo
 * and status.
 */
package com.alipay.mobilechat.biz.outservice.rpc.response;

import java.io.Serializable;

public class ChatClientMessageResult extends BaseRpcResponse implements Serializable {

    /**
     * 消息 id
     */
    public long msgId;

    /**
     * 提示语
     */
    public String diplayTips;

}
