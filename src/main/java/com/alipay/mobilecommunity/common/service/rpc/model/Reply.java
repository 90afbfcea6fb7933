package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class Reply extends Message {
    public String content;
    public String feedId;
    public Long gmtCreate;
    public String logonId;
    public String parentReplyLogonId;
    public String parentReplyUserAvatar;
    public String parentReplyUserId;
    public String parentReplyUserName;
    public String replyClientId;
    public String replyId;
    public String userAvatar;
    public String userId;
    public String userName;
}
