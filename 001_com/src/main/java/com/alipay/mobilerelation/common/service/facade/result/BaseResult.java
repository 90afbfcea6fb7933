package com.alipay.mobilerelation.common.service.facade.result;

public class BaseResult {
    public int resultCode;
    public String resultDesc;
    public boolean success;
}
