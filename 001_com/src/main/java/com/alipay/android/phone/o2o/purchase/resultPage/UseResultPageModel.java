package com.alipay.android.phone.o2o.purchase.resultPage;

public class UseResultPageModel {
    public String comment;
    public String resultDesc;
    public String shopDesc;
    public String title;
}
