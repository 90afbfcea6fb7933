package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.alipay.mobilecommunity.common.service.rpc.model.Reply;
import com.squareup.wire.Message;

public class ReplyResp extends Message {
    public String memo;
    public Reply reply;
    public String resultStatus;
}
