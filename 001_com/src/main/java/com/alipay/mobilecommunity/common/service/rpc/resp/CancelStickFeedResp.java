package com.alipay.mobilecommunity.common.service.rpc.resp;

public class CancelStickFeedResp {
    public String memo;
    public String resultStatus;
}
