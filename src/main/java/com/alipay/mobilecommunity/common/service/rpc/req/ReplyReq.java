package com.alipay.mobilecommunity.common.service.rpc.req;

import com.alipay.mobilecommunity.common.service.rpc.model.COMLocationInfo;
import com.squareup.wire.Message;

public class ReplyReq extends Message {
    public String clientReplyId;
    public String communityId;
    public String content;
    public String feedId;
    public String parentReplyId;
    public String parentReplyUserId;
    public COMLocationInfo realLocation;
    public String userAvatar;
    public String userName;
}
