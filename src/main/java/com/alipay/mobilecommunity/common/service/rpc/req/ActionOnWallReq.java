package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class ActionOnWallReq extends Message {
    public String communityId;
    public String params;
}
