package com.alipay.mobilerelation.biz.shared.resp;

public class HandleRelaionResult {
    public Object friendVO;
    public Integer resultCode;
    public String resultDesc;
}
