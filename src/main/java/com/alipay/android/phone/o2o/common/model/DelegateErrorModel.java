package com.alipay.android.phone.o2o.common.model;

public class DelegateErrorModel {
    public String errorCode;
    public String errorMsg;
    public int flowTipType;
    public boolean hasAction;
    public android.view.View.OnClickListener reTryListener;
    public boolean showErrorPage;
}
