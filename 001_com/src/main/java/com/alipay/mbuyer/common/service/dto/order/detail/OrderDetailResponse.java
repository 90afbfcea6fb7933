package com.alipay.mbuyer.common.service.dto.order.detail;

public class OrderDetailResponse {
    public boolean blockList;
    public boolean data;
    public String orderNo;
    public boolean success;
    public String tradeNo;
}
