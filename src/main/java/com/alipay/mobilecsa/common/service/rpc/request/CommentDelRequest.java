package com.alipay.mobilecsa.common.service.rpc.request;

public class CommentDelRequest {
    public String commentId;
}
