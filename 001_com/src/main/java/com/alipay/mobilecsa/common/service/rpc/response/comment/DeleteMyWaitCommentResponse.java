package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class DeleteMyWaitCommentResponse {
    public String success;
}
