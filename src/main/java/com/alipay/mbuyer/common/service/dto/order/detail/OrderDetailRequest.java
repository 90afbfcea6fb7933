package com.alipay.mbuyer.common.service.dto.order.detail;

public class OrderDetailRequest {
    public String cityId;
    public double locationX;
    public double locationY;
    public String orderNo;
    public String platform;
    public String templateParams;
    public String tplVersion;
}
