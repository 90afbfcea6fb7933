package com.alipay.mobilecommunity.common.service.rpc.resp;

public class ShareFeedResp {
    public String resultStatus;
}
