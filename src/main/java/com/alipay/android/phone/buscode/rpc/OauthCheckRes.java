package com.alipay.android.phone.buscode.rpc;

/** Whether a valid grant of the asked scopes exists. */
public class OauthCheckRes {
    public boolean success;
    public String resultCode;
    public String resultDesc;
    public boolean hasValidAuthRelation;
}
