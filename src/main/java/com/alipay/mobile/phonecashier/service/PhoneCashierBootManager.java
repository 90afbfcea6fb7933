package com.alipay.mobile.phonecashier.service;

import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierServcie;

/**
 * Boots the cashier for one pay request: the order (or, without one, the order string) goes to
 * the framework's phone cashier service, which answers the callback.
 */
public class PhoneCashierBootManager {

    final MicroApplicationContext microApplicationContext;
    private final PhoneCashierOrder order;
    private final String orderInfo;

    public PhoneCashierBootManager(MicroApplicationContext microApplicationContext, PhoneCashierOrder order,
            String orderInfo) {
        this.microApplicationContext = microApplicationContext;
        this.order = order;
        this.orderInfo = orderInfo;
    }

    public void boot(PhoneCashierCallback callback) {
        PhoneCashierServcie cashier = microApplicationContext.findServiceByInterface(PhoneCashierServcie.class.getName());
        if (cashier == null) {
            LogUtil.record(4, "PhoneCashierBootManager:boot", "no cashier service");
            if (callback != null) {
                callback.onInstallFailed();
            }
            return;
        }
        if (order != null) {
            cashier.boot(order, callback);
        } else {
            cashier.boot(TextUtils.isEmpty(orderInfo) ? "" : orderInfo, callback);
        }
    }
}
