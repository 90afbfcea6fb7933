/*
 * Request to recall one sent message, identified by msgId, with the receiver id and receiver type
 * used for checking.
 */
package com.alipay.mobilechat.biz.outservice.rpc.request;

import java.io.Serializable;

public class CancelMessageReq implements Serializable {

    // 接收者用户id，用于校验
    public String toUid;

    // 接受者的类型
    public String toType;

    // 要撤回的消息id
    public long msgId;

    // ma=手机应用（服务窗），ca：android客户端应用，cp=pc客户端应用，若从私聊会话创建]
    public String clientMsgId;

}
