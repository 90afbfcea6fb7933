package com.alipay.apmobilesecuritysdk.secstore.face;

/**
 * The outcome of a secure store encryption or decryption (SecStore.safeEncryptLocal and
 * safeDecryptLocal): the store's code, the underlying code in detail, and the value.
 */
public class SecEncryptResult {
    public int errCode;
    public int errCodeDetail;
    public String value;
}
