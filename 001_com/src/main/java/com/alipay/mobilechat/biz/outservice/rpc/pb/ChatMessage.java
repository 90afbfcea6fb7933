package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class ChatMessage {
    public int action;
    public String bizMemo;
    public String bizRemind;
    public String bizType;
    public String clientMsgId;
    public long createTime;
    public String egg;
    public String fromLoginId;
    public String fromUId;
    public String headImg;
    public String hintMemo;
    public String link;
    public long msgId;
    public String nickName;
    public Object read;
    public Object recent;
    public String templateCode;
    public String templateData;
    public String toUId;
}
