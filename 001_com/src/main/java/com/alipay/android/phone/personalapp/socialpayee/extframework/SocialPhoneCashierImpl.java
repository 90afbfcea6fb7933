package com.alipay.android.phone.personalapp.socialpayee.extframework;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

/**
 * Pairs a cashier callback with the PhoneCashierServcie looked up from the framework, so a caller
 * can boot the cashier and receive the results on that callback.
 */
public class SocialPhoneCashierImpl {
    public final PhoneCashierCallback callback;
    public final PhoneCashierServcie cashierService;

    public SocialPhoneCashierImpl(PhoneCashierCallback callback) {
        this.callback = callback;
        cashierService = (PhoneCashierServcie) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PhoneCashierServcie.class.getName());
    }
}
