package com.alipay.kbcontentprod.common.service.facade.result.common;

public class BaseResult {
    public String resultCode;
    public String resultDesc;
    public String resultView;
}
