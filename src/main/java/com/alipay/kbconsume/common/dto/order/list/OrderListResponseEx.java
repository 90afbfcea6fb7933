package com.alipay.kbconsume.common.dto.order.list;

public class OrderListResponseEx {
    public String activeType;
    public String errorCode;
    public String errorMsg;
    public boolean hasMore;
    public java.util.List<com.alipay.kbconsume.common.dto.order.list.OrderInfo> orders;
    public int pageNo;
    public com.alipay.kbconsume.common.dto.order.list.TabInfo tabs;
}
