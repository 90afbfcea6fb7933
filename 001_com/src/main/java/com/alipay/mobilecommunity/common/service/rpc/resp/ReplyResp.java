package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Reply;

public class ReplyResp {
    public String memo;
    public Reply reply;
    public String resultStatus;
}
