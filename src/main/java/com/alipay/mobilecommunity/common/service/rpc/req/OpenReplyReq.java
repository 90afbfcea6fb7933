package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class OpenReplyReq extends Message {
    public String communityId;
    public String feedId;
}
