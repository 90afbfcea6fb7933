package com.alipay.android.phone.o2o.purchase.selectshop;

public class SelectShopFinishMsg {

}
