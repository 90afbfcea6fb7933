package com.alipay.kbconsume.common.dto.order.list;

public class OrderListRequestEx {
    public String cityId;
    public int locationX;
    public int locationY;
    public String needTab;
    public String pageNo;
    public String platform;
    public String queryType;
}
