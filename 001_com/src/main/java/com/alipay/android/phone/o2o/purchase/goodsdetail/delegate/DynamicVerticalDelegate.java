package com.alipay.android.phone.o2o.purchase.goodsdetail.delegate;

public class DynamicVerticalDelegate {

}
