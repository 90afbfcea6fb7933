package com.alipay.mobilecsa.common.service.rpc.request.comment;

/**
 * Takes one order off the user's list of orders waiting for a comment: the order, when it was
 * made, and its business type.
 */
public class DeleteMyWaitCommentRequest {
    public String orderId;
    public long orderTime;
    public String orderBizType;
}
