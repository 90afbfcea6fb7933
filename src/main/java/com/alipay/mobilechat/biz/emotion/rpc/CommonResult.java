package com.alipay.mobilechat.biz.emotion.rpc;

public class CommonResult {
    public String resultCode;
    public String resultDesc;
    public Boolean success;
}
