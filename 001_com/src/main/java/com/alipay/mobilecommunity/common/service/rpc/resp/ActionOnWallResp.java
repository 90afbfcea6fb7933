package com.alipay.mobilecommunity.common.service.rpc.resp;

public class ActionOnWallResp {
    public String memo;
    public String resultStatus;
}
