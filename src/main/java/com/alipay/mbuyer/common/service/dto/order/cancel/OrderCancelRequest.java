package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderCancelRequest {
    public String orderNo;
    public String reasonCode;
}
