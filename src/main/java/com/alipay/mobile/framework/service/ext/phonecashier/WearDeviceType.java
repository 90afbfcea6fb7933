package com.alipay.mobile.framework.service.ext.phonecashier;

/**
 * The kinds of wearable device the phone cashier can pay through.
 */
public enum WearDeviceType {
    watch,
    bracelet
}
