package com.alipay.mobile.framework.service.ext.fund;

/** Told whether the user's fund account could be opened. */
public interface CreateFundCallback {

    void callback(boolean success);
}
