package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class PullSessionChatReq {
    public long msgId;
    public String poolNew;
    public String userId;
    public String userType;
}
