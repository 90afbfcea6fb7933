package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class BaseRpcResultPB {
    public String memo;
}
