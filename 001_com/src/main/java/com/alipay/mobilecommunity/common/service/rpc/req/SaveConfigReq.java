package com.alipay.mobilecommunity.common.service.rpc.req;

public class SaveConfigReq {
    public String communityId;
    public String key;
    public String value;
}
