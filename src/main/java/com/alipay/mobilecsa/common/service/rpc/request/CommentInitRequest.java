package com.alipay.mobilecsa.common.service.rpc.request;

public class CommentInitRequest {
    public String bizId;
    public String itemId;
    public String orderBizType;
    public String shopId;
    public String shopName;
    public String tradeNo;
    public double x;
    public double y;
}
