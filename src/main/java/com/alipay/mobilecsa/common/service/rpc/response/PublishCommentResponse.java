package com.alipay.mobilecsa.common.service.rpc.response;

public class PublishCommentResponse {
    public String commentId;
    public String orderBizType;
    public String tipText;
}
