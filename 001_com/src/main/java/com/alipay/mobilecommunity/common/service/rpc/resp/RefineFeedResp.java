package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Feed;

public class RefineFeedResp {
    public String memo;
    public Feed mockFeed;
    public String resultStatus;
}
