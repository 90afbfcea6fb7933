package com.alipay.android.phone.o2o.comment.dynamic.delegateData;

public class ErrorData implements com.lorrezo.android.block.IDelegateData {
    public String errorCode;
    public String errorMsg;
    public int flowTipType;
    public boolean hasAction;
    public android.view.View.OnClickListener reTryListener;
    public boolean showErrorPage;

    @Override
    public Object uniqueKey() {
        return null;
    }
}
