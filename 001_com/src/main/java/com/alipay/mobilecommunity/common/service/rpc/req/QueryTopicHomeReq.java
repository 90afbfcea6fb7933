package com.alipay.mobilecommunity.common.service.rpc.req;

public class QueryTopicHomeReq {
    public boolean cache;
    public String communityId;
    public String encodedJsonExtData;
    public String topicId;
}
