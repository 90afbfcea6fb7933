package com.alipay.mobilechat.biz.group.rpc.request.pb;

public class TagReq {
    public String groupId;
    public String tag;
}
