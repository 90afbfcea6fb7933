package com.alipay.kbconsume.common.dto.order.list;

public class OrderRefreshResponseEx {
    public String needRemove;
    public String orderInfo;
}
