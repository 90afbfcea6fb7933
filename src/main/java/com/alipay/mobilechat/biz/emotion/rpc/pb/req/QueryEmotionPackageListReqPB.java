package com.alipay.mobilechat.biz.emotion.rpc.pb.req;

public class QueryEmotionPackageListReqPB {
    public Long version;
}
