package com.alipay.kbconsume.common.dto.order.list;

public class TabInfo {
    public java.util.List<com.alipay.kbconsume.common.dto.order.list.Tab> data;
    public String templateId;
    public String templateJson;
}
