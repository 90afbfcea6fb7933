package com.alipay.mobilecommunity.common.service.rpc.resp;

public class OpenReplyResp {
    public String memo;
    public String resultStatus;
}
