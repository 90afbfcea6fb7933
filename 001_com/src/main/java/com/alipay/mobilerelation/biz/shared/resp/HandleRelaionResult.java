package com.alipay.mobilerelation.biz.shared.resp;

public class HandleRelaionResult {
    public Object friendVO;
    public int resultCode;
    public String resultDesc;
}
