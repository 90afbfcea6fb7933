package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class ExitCommunityReq extends Message {
    public String communityId;
}
