package com.alipay.mobilecsa.common.service.rpc.request;

public class HomePageHelpMenuRequest {
    public String cityId;
}
