package com.alipay.android.phone.o2o.purchase.orderdetail;

/** Keys of the order detail answer's button entries (data "buttonInfos"): where a button leads. */
public class Env {
    public static final String TARGETURI = "targetUri";
}
