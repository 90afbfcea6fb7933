package com.alipay.mobilecommunity.common.service.rpc.resp;

public class ExitCommunityResp {
    public String memo;
    public String resultStatus;
}
