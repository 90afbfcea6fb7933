package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class Dict extends Message {
    public String key;
    public String value;
}
