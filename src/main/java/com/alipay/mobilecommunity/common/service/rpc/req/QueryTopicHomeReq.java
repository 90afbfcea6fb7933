package com.alipay.mobilecommunity.common.service.rpc.req;

import com.squareup.wire.Message;

public class QueryTopicHomeReq extends Message {
    public boolean cache;
    public String communityId;
    public String encodedJsonExtData;
    public String topicId;
}
