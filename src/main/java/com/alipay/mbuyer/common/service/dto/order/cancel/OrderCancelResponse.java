package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderCancelResponse {
    public boolean success;
}
