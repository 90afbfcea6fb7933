package com.alipay.mobilecommunity.common.service.rpc.req;

public class DelReplyReq {
    public String blackReason;
    public String communityId;
    public String feedId;
    public boolean pullToBlack;
    public int reason;
    public String replyId;
}
