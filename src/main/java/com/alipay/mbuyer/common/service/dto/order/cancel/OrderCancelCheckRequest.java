package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderCancelCheckRequest {
    public String orderNo;
}
