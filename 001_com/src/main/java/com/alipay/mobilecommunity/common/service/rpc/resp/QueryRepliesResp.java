package com.alipay.mobilecommunity.common.service.rpc.resp;

public class QueryRepliesResp {
    public String hasMore;
    public String lastReplyId;
    public String memo;
    public int reply;
    public String resultStatus;
}
