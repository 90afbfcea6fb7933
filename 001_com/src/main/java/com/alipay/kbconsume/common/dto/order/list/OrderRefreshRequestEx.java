package com.alipay.kbconsume.common.dto.order.list;

public class OrderRefreshRequestEx {
    public String cityId;
    public int locationX;
    public int locationY;
    public String orderNo;
    public String orderType;
    public String platform;
    public String queryType;
}
