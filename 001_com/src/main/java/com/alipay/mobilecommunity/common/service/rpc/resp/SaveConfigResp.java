package com.alipay.mobilecommunity.common.service.rpc.resp;

public class SaveConfigResp {
    public String memo;
    public String resultStatus;
}
