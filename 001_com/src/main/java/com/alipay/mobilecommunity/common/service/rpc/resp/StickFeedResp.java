package com.alipay.mobilecommunity.common.service.rpc.resp;

public class StickFeedResp {
    public String memo;
    public String resultStatus;
}
