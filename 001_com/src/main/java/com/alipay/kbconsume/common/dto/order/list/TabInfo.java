package com.alipay.kbconsume.common.dto.order.list;

public class TabInfo {
    public String data;
}
