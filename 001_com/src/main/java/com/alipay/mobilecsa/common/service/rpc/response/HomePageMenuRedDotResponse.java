package com.alipay.mobilecsa.common.service.rpc.response;

public class HomePageMenuRedDotResponse {
    public String queryDay;
    public String showRedDot;
}
