package com.alipay.mobilecsa.common.service.rpc.response;

public class HomePageMenuRedDotResponse {
    public int queryDay;
    public boolean showRedDot;
}
