package com.alipay.mobilecommunity.common.service.rpc.resp;

public class ShareCommunityResp {
    public String memo;
    public Object mockString;
    public String resultStatus;
}
