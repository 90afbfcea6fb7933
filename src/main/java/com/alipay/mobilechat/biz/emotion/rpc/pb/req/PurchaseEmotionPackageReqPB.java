package com.alipay.mobilechat.biz.emotion.rpc.pb.req;

public class PurchaseEmotionPackageReqPB {
    public String packageId;
}
