package com.alipay.mobilechat.biz.group.rpc.pb;

public class QueryDisGroupStatusResult {
    public Boolean isHot;
    public String resultStatus;
}
