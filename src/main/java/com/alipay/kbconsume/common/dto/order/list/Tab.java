package com.alipay.kbconsume.common.dto.order.list;

public class Tab {
    public String canCount;
    public String target;
    public String targetType;
    public String text;
    public String type;
}
