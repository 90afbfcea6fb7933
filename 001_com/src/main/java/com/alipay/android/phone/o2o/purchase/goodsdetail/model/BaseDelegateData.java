package com.alipay.android.phone.o2o.purchase.goodsdetail.model;

public class BaseDelegateData {
    private boolean hasBlank;

    public void setHasBlank(boolean arg0) {
        this.hasBlank = arg0;
    }
}
