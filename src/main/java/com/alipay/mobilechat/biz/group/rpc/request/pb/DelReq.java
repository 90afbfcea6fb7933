package com.alipay.mobilechat.biz.group.rpc.request.pb;

public class DelReq {
    public String deleteId;
    public String groupId;
}
