package com.alipay.android.phone.buscode.model;

/** The bus card an inside caller asks BusCodeReceiveCard to take, and the caller's app name. */
public class ReceiveCardBizData {
    public String cardType;
    public String appName;
}
