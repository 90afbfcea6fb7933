/*
 * Pairs one pay request's order info with the callback that receives its result.
 */
package com.alipay.mobile.phonecashier.service;

import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierOrder;

/**
 * Holds the order info and callback of one pay request.
 */
public class PhoneCashierPayBean {

    private PhoneCashierCallback callback;

    private String orderInfo;

    private boolean   paying  = false;

    private PhoneCashierOrder order = null;

    /**
     * The order info is kept as given; the task helper scans it for a "setting" request and turns
     * it into a trade context id.
     */
    public PhoneCashierPayBean(PhoneCashierCallback callback, String orderInfo) {
        this.callback = callback;
        this.orderInfo = orderInfo;

        this.paying = false;
    }

    public final PhoneCashierOrder getOrder() {
        return order;
    }

    public final PhoneCashierCallback getCallback() {
        return callback;
    }

    /**
     * After this call, getCallback returns null, while the order info stays available.
     */
    public final void clearCallback() {
        this.callback = null;
    }

    public final String getOrderInfo() {
        return orderInfo;
    }

    public final boolean isPaying() {
        return paying;
    }

}
