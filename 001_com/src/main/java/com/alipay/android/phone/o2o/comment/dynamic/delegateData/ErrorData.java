package com.alipay.android.phone.o2o.comment.dynamic.delegateData;

public class ErrorData {
    public String errorCode;
    public String errorMsg;
    public int flowTipType;
    public boolean hasAction;
    public String reTryListener;
    public boolean showErrorPage;
}
