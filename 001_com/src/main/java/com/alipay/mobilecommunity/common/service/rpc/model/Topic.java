package com.alipay.mobilecommunity.common.service.rpc.model;

public class Topic {
    public String title;
    public String topicId;
}
