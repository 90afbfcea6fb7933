package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class ShareCommunityReq extends Message {
    public String clientMsgId;
    public String communityId;
    public String receiverId;
    public String receiverUserType;
}
