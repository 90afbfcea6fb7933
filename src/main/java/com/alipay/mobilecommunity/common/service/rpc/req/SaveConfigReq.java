package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class SaveConfigReq extends Message {
    public String communityId;
    public String key;
    public String value;
}
