package com.alipay.kbconsume.common.dto.order.list;

public class OrderRefreshResponseEx {
    public String needRemove;
    public com.alipay.kbconsume.common.dto.order.list.OrderInfo orderInfo;
}
