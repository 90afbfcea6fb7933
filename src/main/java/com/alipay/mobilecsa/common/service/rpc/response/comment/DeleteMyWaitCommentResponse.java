package com.alipay.mobilecsa.common.service.rpc.response.comment;

/** The answer to deleting an order from the user's waiting-for-comment list. */
public class DeleteMyWaitCommentResponse {
    public boolean success;
}
