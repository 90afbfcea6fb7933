package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderDeleteResponse {
    public String errorMsg;
}
