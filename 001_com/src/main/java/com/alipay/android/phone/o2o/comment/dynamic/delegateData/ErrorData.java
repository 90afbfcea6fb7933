package com.alipay.android.phone.o2o.comment.dynamic.delegateData;

public class ErrorData {
    public String errorCode;
    public String errorMsg;
    public String flowTipType;
    public String hasAction;
    public String reTryListener;
    public String showErrorPage;
}
