package com.alipay.android.phone.discovery.o2o.detail.delegate;

public class MerchantForPaySuccessDelegate {

}
