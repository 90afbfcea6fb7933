package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;
import com.squareup.wire.Message;

public class RefineFeedResp extends Message {
    public String memo;
    public Feed mockFeed;
    public String resultStatus;
}
