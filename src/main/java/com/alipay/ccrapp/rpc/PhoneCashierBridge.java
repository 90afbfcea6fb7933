/*
 * Pairs a caller-supplied PhoneCashierCallback with the phone cashier ext service, which is looked
 * up once from the micro-application context when the bridge is constructed.
 */
package com.alipay.ccrapp.rpc;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

public final class PhoneCashierBridge {
    public final PhoneCashierCallback callback;

    /**
     * Unlike callback, this field is public and not final, so code holding the bridge can replace
     * the looked-up service.
     */
    public PhoneCashierServcie cashierService;

    public PhoneCashierBridge(PhoneCashierCallback callback) {
        this.callback = callback;
        AlipayApplication androidApp = AlipayApplication.getInstance();
        MicroApplicationContext mAppContext = androidApp.getMicroApplicationContext();
        this.cashierService = (PhoneCashierServcie) mAppContext.getExtServiceByInterface(PhoneCashierServcie.class.getName());
    }
}
