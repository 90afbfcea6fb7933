package com.alipay.android.phone.discovery.o2o.detail.delegate;

/**
 * The merchant page's view when it is opened after a payment (source "paysuccess"): the same
 * views as the plain merchant page.
 */
public class MerchantForPaySuccessDelegate extends MerchantDelegate {
}
