package com.alipay.mobilecommunity.common.service.rpc.resp;

public class DeletFeedResp {
    public String memo;
    public String resultStatus;
}
