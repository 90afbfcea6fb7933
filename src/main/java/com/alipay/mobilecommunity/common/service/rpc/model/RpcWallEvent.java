package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class RpcWallEvent extends Message {
    public Long eventId;
    public String templateString;
    public int templateType;
}
