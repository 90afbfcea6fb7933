package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class ChatMessage {
    public Integer action;
    public String bizMemo;
    public String bizRemind;
    public String bizType;
    public String clientMsgId;
    public Long createTime;
    public String egg;
    public String fromLoginId;
    public String fromUId;
    public String headImg;
    public String hintMemo;
    public String link;
    public long msgId;
    public String nickName;
    public String read;
    public String recent;
    public String templateCode;
    public String templateData;
    public String toUId;
}
