package com.alipay.kbconsume.common.dto.order.list;

public class OrderInfo {
    public java.util.Map<String,Object> extInfo;
    public String templateId;
    public String templateJson;
}
