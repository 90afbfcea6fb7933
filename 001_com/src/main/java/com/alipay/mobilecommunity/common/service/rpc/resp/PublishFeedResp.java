package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class PublishFeedResp extends Message {
    public String memo;
    public Object mockFeed;
    public String resultStatus;
    public boolean retry;
}
