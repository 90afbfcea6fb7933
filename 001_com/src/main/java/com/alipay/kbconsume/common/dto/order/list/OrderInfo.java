package com.alipay.kbconsume.common.dto.order.list;

public class OrderInfo {
    public java.util.Map<String,String> extInfo;
    public String templateId;
    public String templateJson;
}
