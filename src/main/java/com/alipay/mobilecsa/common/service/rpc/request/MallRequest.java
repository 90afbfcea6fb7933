package com.alipay.mobilecsa.common.service.rpc.request;

public class MallRequest {
    public double latitude;
    public double longitude;
    public String mallId;
}
