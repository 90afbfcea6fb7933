package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class CommentSuccessResponse {
    public String merchantShopInfo;
    public String placeCode;
}
