package com.alipay.mobile.otp.rpc;

import com.alipay.mobilesecurity.common.service.model.MobileSecurityResult;

import java.io.Serializable;

/**
 * Result of getIndexAndServerTime2: the user's index and the server time, with the user id the
 * server answered for (the caller checks it against its own user).
 */
public class GetIndexAndServerTimeRes2 extends MobileSecurityResult implements Serializable {
    public String userId;
    public String index;
    public String serverTime;

    public String getUserId() {
        return userId;
    }

    public String getIndex() {
        return index;
    }

    public String getServerTime() {
        return serverTime;
    }
}
