package com.alipay.mobilecommunity.common.service.rpc.req;

public class ShareCommunityReq {
    public String clientMsgId;
    public String communityId;
    public String receiverId;
    public String receiverUserType;
}
