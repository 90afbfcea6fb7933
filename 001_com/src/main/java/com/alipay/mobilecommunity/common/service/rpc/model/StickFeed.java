package com.alipay.mobilecommunity.common.service.rpc.model;

public class StickFeed {
    public String digest;
    public String feedId;
    public String schema;
    public String type;
}
