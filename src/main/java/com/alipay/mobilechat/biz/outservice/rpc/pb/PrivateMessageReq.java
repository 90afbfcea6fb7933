package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class PrivateMessageReq {
    public String bizType;
    public String clientMsgId;
    public String receiverId;
    public String templateCode;
    public String templateData;
}
