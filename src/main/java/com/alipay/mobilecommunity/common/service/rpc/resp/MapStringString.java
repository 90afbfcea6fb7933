package com.alipay.mobilecommunity.common.service.rpc.resp;

import com.squareup.wire.Message;

import java.util.List;

public class MapStringString extends Message {
    public List<EntryStringString> entries;
}
