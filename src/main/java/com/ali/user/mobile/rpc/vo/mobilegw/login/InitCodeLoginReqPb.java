package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** A request to start a QR code login for an app in a business environment. */
public class InitCodeLoginReqPb implements Serializable {
    public String appName;
    public String bizEnv;
    public String apdid;
    public String productId;
}
