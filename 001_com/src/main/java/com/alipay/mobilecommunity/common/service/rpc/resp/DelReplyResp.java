package com.alipay.mobilecommunity.common.service.rpc.resp;

public class DelReplyResp {
    public String memo;
    public String resultStatus;
}
