package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class Reward extends Message {
    public String logonId;
    public String userAvatar;
    public String userId;
    public String userName;
}
