package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class QueryCommunityMembersReq extends Message {
    public boolean cache;
    public String communityId;
    public int pageNum;
    public String version;
}
