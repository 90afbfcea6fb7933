package com.alipay.mobile.contactsapp.utils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

/**
 * Pays a group fee order: the cashier is booted with the order's trade number and its answer goes
 * to the callback. Without a cashier service nothing is paid and the callback hears nothing.
 */
public class PhoneCashierHelper {

    public static void startPay(String transferNo, PhoneCashierCallback callback) {
        PhoneCashierServcie cashier = (PhoneCashierServcie) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(PhoneCashierServcie.class.getName());
        if (cashier == null) {
            LoggerFactory.getTraceLogger().error("PhoneCashierHelper", "no cashier service");
            return;
        }
        cashier.boot("trade_no=\"" + transferNo + "\"", callback);
    }
}
