package com.alipay.mobilecsa.common.service.rpc.request.comment;

/** Asks for what the page after a posted comment shows: the shop and the ad place. */
public class CommentSuccessRequest {
    public String orderId;
    public String bizType;
    public String bizSource;
    public double latitude;
    public double longitude;
    public String systemType;
}
