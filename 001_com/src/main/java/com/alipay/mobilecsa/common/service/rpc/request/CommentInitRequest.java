package com.alipay.mobilecsa.common.service.rpc.request;

public class CommentInitRequest {
    public String bizId;
    public String itemId;
    public String orderBizType;
    public String shopId;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse shopName;
    public String tradeNo;
    public String x;
    public String y;
}
