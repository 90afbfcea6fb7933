package com.alipay.mobilecommunity.common.service.rpc.resp;

public class QuerySimpleProfileResp {
    public String communityLogoId;
    public String communityName;
    public String content;
    public String location;
    public String memo;
    public String resultStatus;
    public Object settings;
    public String tag;
    public String userSceneName;
}
