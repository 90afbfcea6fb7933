package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class CancelStickFeedReq extends Message {
    public String communityId;
    public String feedId;
}
