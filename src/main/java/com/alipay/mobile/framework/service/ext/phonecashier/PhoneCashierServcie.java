package com.alipay.mobile.framework.service.ext.phonecashier;

import android.app.Activity;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

/**
 * The phone cashier: pays an order (given as an order string or as a PhoneCashierOrder) and
 * answers through the callback. It may be loaded ahead (preload), asked to report the payment's
 * progress, and left (exit).
 */
public abstract class PhoneCashierServcie extends ExternalService {

    public abstract void boot(String orderInfo, PhoneCashierCallback callback);

    public abstract void boot(String orderInfo, PhoneCashierCallback callback, Map<String, String> extInfo);

    public abstract void boot(String orderInfo, PhoneCashierExCallback callback);

    public abstract void boot(PhoneCashierOrder order, PhoneCashierCallback callback);

    public abstract void preload();

    public abstract void exit();

    public abstract void createLiveConnection();

    public abstract void setNeedPayProgress(boolean needPayProgress);

    /** The cashier's activity of the payment of that id, or null. */
    public abstract Activity getMspActivity(int bizId);
}
