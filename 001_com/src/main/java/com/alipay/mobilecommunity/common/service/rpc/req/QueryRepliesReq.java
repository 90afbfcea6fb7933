package com.alipay.mobilecommunity.common.service.rpc.req;

public class QueryRepliesReq {
    public String feedId;
    public String lastReplyId;
}
