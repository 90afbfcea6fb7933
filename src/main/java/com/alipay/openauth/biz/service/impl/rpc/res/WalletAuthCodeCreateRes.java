package com.alipay.openauth.biz.service.impl.rpc.res;

import java.io.Serializable;

/** Whether an auth code was made, and the url to load with it. */
public class WalletAuthCodeCreateRes implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultMsg;
    public String authDestUrl;
}
