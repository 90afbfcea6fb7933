package com.alipay.kbconsume.common.dto.order.list;

public class OrderListResponseEx {
    public String activeType;
    public int errorCode;
    public String errorMsg;
    public boolean hasMore;
    public boolean orders;
    public int pageNo;
    public boolean tabs;
}
