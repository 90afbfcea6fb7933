package com.alipay.mobile.framework.service.ext.phonecashier;

/** How far a payment has come, in order: paid, then the cashier left. */
public enum PhoneCashierPayProgressType {
    payfinish,
    payexit
}
