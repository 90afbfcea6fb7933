package com.alipay.mbuyer.common.service.dto.order.detail;

public class OrderDetailRequest {
    public String cityId;
    public String locationX;
    public String locationY;
    public String orderNo;
    public String platform;
    public String templateParams;
    public String tplVersion;
}
