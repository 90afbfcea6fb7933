package com.alipay.mobile.phonecashier.service;

/**
 * Runs the cashier's pay requests.
 */
public interface IPhoneCashierTaskHelper {

    /** Starts paying the bean's order; true once the request is taken. */
    boolean toPay(PhoneCashierPayBean phoneCashierPayBean);

    /** Drops all pay requests, ending their trades. */
    void clearAllPayTasks();
}
