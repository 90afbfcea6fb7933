package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderCancelCheckResponse {
    public boolean reasons;
    public String subject;
    public boolean success;
}
