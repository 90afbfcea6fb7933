package com.alipay.android.phone.wallet.goldword.model;

/**
 * The texts around the account protocol on the send form and the open page, from config.
 */
public class OpenProtocolInfo {
    public String message;
    public String formProtocolFormat;
    public String formToastMessage;
    public String openProtocolFormat;
    public String openToastMessage;
}
