package com.alipay.mobilerelation.rpc.protobuf.headimgremindmeaasge;

public class HeadImgRemindResult {
    public int resultCode;
    public String resultDesc;
}
