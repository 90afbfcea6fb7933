package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

public class EntryStringString extends Message {
    public String key;
    public String value;
}
