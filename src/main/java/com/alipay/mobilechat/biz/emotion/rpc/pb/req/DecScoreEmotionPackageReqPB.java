package com.alipay.mobilechat.biz.emotion.rpc.pb.req;

public class DecScoreEmotionPackageReqPB {
    public String packageId;
}
