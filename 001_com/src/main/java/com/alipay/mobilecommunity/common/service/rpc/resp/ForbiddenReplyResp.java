package com.alipay.mobilecommunity.common.service.rpc.resp;

public class ForbiddenReplyResp {
    public String memo;
    public String resultStatus;
}
