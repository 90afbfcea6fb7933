package com.alipay.mobilecsa.common.service.rpc.response.comment;

public class CommentSuccessResponse {
    public boolean merchantShopInfo;
    public String placeCode;
}
