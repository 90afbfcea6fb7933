package com.alipay.mobile.security.login.rpc.vo;

import java.io.Serializable;

/** A request of the login's SMS check: "send" a code, or "verify" the code typed. */
public class SmsReqHpbPB implements Serializable {
    public String mobileNo;
    /** "send" or "verify". */
    public String action;
    public String scene;
    /** The code typed ("verify"). */
    public String code;
    /** The intercept token ("send") or the token of the code sent ("verify"). */
    public String token;
    public String apdid;
    public String productId;
    public String productVersion;
    public String tid;
    public String did;
}
