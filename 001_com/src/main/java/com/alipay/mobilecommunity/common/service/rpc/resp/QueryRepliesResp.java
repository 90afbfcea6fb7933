package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class QueryRepliesResp extends Message {
    public String hasMore;
    public String lastReplyId;
    public String memo;
    public int reply;
    public String resultStatus;
}
