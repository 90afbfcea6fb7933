package com.alipay.android.phone.o2o.purchase.orderdetail;

/** The order detail page's names: its spm id (the page's, OrderDetailActivity.getPageSpmId). */
public class OrderDetailEnv {
    public static final String SPMID = "a13.b218";
}
