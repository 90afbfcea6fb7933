package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderDeleteRequest {
    public String orderNo;
    public String orderType;
    public String platform;
}
