package com.alipay.mbuyer.common.service.dto.order.detail;

public class OrderDetailResponse {
    public String blockList;
    public java.util.Map<String,String> data;
    public String orderNo;
    public boolean success;
    public String tradeNo;
}
