package com.ali.user.mobile.rpc.vo.mobilegw.login;

import java.io.Serializable;

/** A request for an SMS login code for an account, with the device's ids and risk data. */
public class MsgLoginReqPb implements Serializable {
    public String loginId;
    public String verifyId;
    public String token;
    public String envJson;
    public String recommendScene;
    public String apdid;
    public String umidToken;
    public String productId;
    public String productVersion;
}
