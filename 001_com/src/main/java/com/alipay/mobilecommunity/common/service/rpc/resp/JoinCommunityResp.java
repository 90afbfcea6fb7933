package com.alipay.mobilecommunity.common.service.rpc.resp;

public class JoinCommunityResp {
    public String actionText;
    public String actionUrl;
    public String memo;
    public String resultStatus;
}
