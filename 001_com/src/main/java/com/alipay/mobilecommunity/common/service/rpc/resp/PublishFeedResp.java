package com.alipay.mobilecommunity.common.service.rpc.resp;

public class PublishFeedResp {
    public String memo;
    public Object mockFeed;
    public String resultStatus;
    public boolean retry;
}
