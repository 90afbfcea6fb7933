package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class QueryFeedsReq extends Message {
    public boolean cache;
    public String communityId;
    public String groupId;
    public String groupType;
    public String lastFeedId;
    public int viewedPageNum;
}
