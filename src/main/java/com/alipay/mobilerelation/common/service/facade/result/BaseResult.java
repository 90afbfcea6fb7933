package com.alipay.mobilerelation.common.service.facade.result;

public class BaseResult {
    public Integer resultCode;
    public String resultDesc;
    public Boolean success;
}
