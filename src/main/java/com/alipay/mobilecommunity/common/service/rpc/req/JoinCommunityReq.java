package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class JoinCommunityReq extends Message {
    public String communityId;
    public String fromUserId;
    public String sourceId;
}
