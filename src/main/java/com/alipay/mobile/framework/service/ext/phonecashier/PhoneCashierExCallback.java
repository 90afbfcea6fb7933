package com.alipay.mobile.framework.service.ext.phonecashier;

/** The answer of the phone cashier, whatever it is (the result code tells). */
public interface PhoneCashierExCallback {
    void onPayResult(PhoneCashierPaymentResult result);
}
