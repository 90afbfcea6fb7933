package com.alipay.mobilechat.biz.emotion.rpc.pb.req;

public class QueryEmotionPackageListReqPB {
    public long version;
}
