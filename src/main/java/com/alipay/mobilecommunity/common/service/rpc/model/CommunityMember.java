package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class CommunityMember extends Message {
    public String haedImgUrl;
    public String loginId;
    public String role;
    public String showName;
    public String userId;
}
