package com.alipay.kbconsume.common.dto.order.list;

public class OrderCountRequest {
    public String platform;
    public String queryType;
}
