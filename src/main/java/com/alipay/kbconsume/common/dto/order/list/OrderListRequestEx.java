package com.alipay.kbconsume.common.dto.order.list;

public class OrderListRequestEx {
    public String cityId;
    public double locationX;
    public double locationY;
    public String needTab;
    public int pageNo;
    public String platform;
    public String queryType;
}
