package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetFeedDetailPBResp {
    public LFCPBResult result;
    public Long nowTime;
    /** The feed with its praise, reward and reply lists. */
    public LFCPBFeed feed;
}
