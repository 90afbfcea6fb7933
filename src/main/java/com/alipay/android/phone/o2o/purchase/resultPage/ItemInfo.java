package com.alipay.android.phone.o2o.purchase.resultPage;

/** A detail row of the result page: its name and its value. */
public class ItemInfo {
    public String title;
    public String detail;
}
