package com.alipay.kbconsume.common.dto.order.list;

public class OrderInfo {
    public String extInfo;
    public String templateId;
    public String templateJson;
}
