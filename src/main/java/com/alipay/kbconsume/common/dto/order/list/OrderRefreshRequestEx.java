package com.alipay.kbconsume.common.dto.order.list;

public class OrderRefreshRequestEx {
    public String cityId;
    public double locationX;
    public double locationY;
    public String orderNo;
    public String orderType;
    public String platform;
    public String queryType;
}
