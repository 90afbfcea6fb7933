package com.alipay.mobilesecurity.core.model.authcenter;

import java.io.Serializable;

/** Request of the device's OTP index and the server time, for one logon id and device tid. */
public class GetIndexAndServerTimeReq implements Serializable {
    public String logonId;
    public String tid;

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
