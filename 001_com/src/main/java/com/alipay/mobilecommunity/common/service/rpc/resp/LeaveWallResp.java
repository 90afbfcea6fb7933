package com.alipay.mobilecommunity.common.service.rpc.resp;

public class LeaveWallResp {
    public String resultStatus;
}
