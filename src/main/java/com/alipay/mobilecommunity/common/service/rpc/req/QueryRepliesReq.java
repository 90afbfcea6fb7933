package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class QueryRepliesReq extends Message {
    public String feedId;
    public String lastReplyId;
}
