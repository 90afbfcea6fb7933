package com.alipay.mobilecommunity.common.service.rpc.model;

public class RpcWallEvent {
    public Long eventId;
    public String templateString;
    public int templateType;
}
