package com.alipay.android.phone.buscode.model;

/** The order an inside caller asks CommonBizCashierPay to pay. */
public class CashierPayBizData {
    public String payInfo;
}
