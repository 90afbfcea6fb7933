package com.alipay.mobilerelation.biz.shared.resp;

public class HandleRelaionResultPB {
    public String addReqSetShowRealName;
    public Object friendVO;
    public Boolean resultCode;
    public String resultDesc;
    public String toastType;
}
