package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

public class GetUserHomeFeedListPBReq {
    public String targetUserId;
    public String lastFeedId;
    public Integer pageSize;
}
