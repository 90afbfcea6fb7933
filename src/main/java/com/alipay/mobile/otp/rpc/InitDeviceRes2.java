package com.alipay.mobile.otp.rpc;

import com.alipay.mobilesecurity.core.model.mobiletoken.InitDeviceRes;

/**
 * Result of initDevice2: the seed and server time of InitDeviceRes, with the user id the server
 * made the seed for (the caller checks it against its own user), the first index and the code
 * interval.
 */
public class InitDeviceRes2 extends InitDeviceRes {
    public String userId;
    public String index;
    public String interval;

    public String getIndex() {
        return index;
    }

    public String getInterval() {
        return interval;
    }
}
