package com.alipay.android.phone.buscode.model;

/** The identity verification an inside caller asks BusCodeVerify to run. */
public class VerifyBizData {
    public String initBizId;
    public String initVerifyId;
    public String verifyMode;
}
