package com.alipay.mobilechat.biz.group.rpc.pb;

public class QueryDisGroupStatusResult {
    public boolean isHot;
    public String resultStatus;
}
