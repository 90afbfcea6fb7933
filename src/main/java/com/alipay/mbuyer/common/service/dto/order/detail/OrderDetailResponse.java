package com.alipay.mbuyer.common.service.dto.order.detail;

public class OrderDetailResponse {
    public java.util.List<com.alipay.mbuyer.common.service.dto.Block> blockList;
    public java.util.Map<String,Object> data;
    public String orderNo;
    public boolean success;
    public String tradeNo;
}
