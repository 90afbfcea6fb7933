package com.alipay.mobilecsa.common.service.rpc.model;

public class CommentTab {
    public String type;
}
