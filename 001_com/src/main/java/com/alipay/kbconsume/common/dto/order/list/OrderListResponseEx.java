package com.alipay.kbconsume.common.dto.order.list;

public class OrderListResponseEx {
    public String activeType;
    public String errorCode;
    public String errorMsg;
    public boolean hasMore;
    public boolean orders;
    public String pageNo;
    public String tabs;
}
