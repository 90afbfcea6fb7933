package com.alipay.mobilecommunity.common.service.rpc.model;

import com.squareup.wire.Message;

public class Topic extends Message {
    public String title;
    public String topicId;
}
