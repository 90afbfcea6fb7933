package com.alipay.kbconsume.common.dto.order.list;

public class OrderCountResponse {
    public String count;
}
