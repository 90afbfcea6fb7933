package com.alipay.mcomment.biz.lfc.rpc.vo;

public class NewsfeedDelReqVO {
    public String newsfeedId;
    public String clientFeedId;
}
