package com.alipay.mobilechat.biz.emotion.rpc.pb.req;

public class QueryEmotionPackageReqPB {
    public boolean briefInfo;
    public String packageId;
}
