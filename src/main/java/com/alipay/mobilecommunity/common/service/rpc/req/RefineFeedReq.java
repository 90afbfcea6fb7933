package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class RefineFeedReq extends Message {
    public boolean cancel;
    public String communityId;
    public String feedId;
}
