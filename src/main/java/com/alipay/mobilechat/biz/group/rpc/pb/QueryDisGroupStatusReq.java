package com.alipay.mobilechat.biz.group.rpc.pb;

public class QueryDisGroupStatusReq {
    public String bizType;
    public String thirdNo;
}
