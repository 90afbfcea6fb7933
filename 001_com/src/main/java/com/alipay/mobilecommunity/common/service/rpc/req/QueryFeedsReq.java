package com.alipay.mobilecommunity.common.service.rpc.req;

public class QueryFeedsReq {
    public boolean cache;
    public String communityId;
    public String groupId;
    public String groupType;
    public String lastFeedId;
    public int viewedPageNum;
}
