package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class ShareFeedReq extends Message {
    public String communityId;
    public String feedId;
    public Integer type;
}
