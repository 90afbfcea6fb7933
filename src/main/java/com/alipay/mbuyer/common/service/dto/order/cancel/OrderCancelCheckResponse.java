package com.alipay.mbuyer.common.service.dto.order.cancel;

public class OrderCancelCheckResponse {
    public java.util.List<com.alipay.mbuyer.common.service.dto.order.cancel.ReasonInfo> reasons;
    public String subject;
    public boolean success;
}
