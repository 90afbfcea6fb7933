package com.alipay.apmobilesecuritysdk.secstore.bridge;

/**
 * Result of a secure-store call: errCode 0 means success and value holds the stored or
 * transformed text; errCodeDetail keeps the raw code behind a mapped errCode.
 */
public class SecStoreResult {
    public int errCode;
    public int errCodeDetail;
    public String value;

    @Override
    public String toString() {
        return "SecStoreResult{errCode=" + errCode + ", errCodeDetail=" + errCodeDetail + "}";
    }
}
