package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class DeletFeedReq extends Message {
    public String blackReason;
    public String communityId;
    public String feedId;
    public boolean pullToBlack;
    public int reason;
}
