package com.alipay.mobile.payee.app;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;
import com.alipay.mobile.transferapp.extframework.PhoneCashierImpl;

/** The cashier the pay form pays its bill in, and the form as the payment's callback. */
public class PayeePhoneCashierImpl {

    public final PhoneCashierCallback callback;

    public final PhoneCashierServcie phoneCashierService = (PhoneCashierServcie) AlipayApplication.getInstance()
            .getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());

    public PayeePhoneCashierImpl(PhoneCashierCallback callback) {
        this.callback = callback;
    }

    /** Whether the cashier showed the payment's result itself (its extend info says so). */
    public static boolean isCashierResultShown(PhoneCashierPaymentResult result) {
        return PhoneCashierImpl.isDisplayResult(result);
    }
}
