package com.alipay.mobilechat.biz.outservice.rpc.pb;

public class IgnoreSwitchReqPB {
    public String appId;
    public int ignoreValue;
}
