package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class StickFeed extends Message {
    public String digest;
    public String feedId;
    public String schema;
    public Integer type;
}
