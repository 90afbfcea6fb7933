package com.alipay.android.phone.wallet.sharetoken.api;

/** The search code made for a ShareSearchCodeData, or why none was made. */
public class ShareSearchCodeResult {
    public boolean success;
    public String resultCode;
    public String memo;
    public String code;
    public String keywords;
    public String preContent;
    public String endContent;
}
