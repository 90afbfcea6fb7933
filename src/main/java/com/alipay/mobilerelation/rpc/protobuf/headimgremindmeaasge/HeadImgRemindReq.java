package com.alipay.mobilerelation.rpc.protobuf.headimgremindmeaasge;

public class HeadImgRemindReq {
    public String targetUserId;
    public String alipayAccount;
    public String bizType;
}
